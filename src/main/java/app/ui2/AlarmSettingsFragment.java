/*
 * Shows the study-reminder alarm settings together with a seven-day bar chart of recorded study
 * time. onCreateView finds every view, fills the message box and the 24-hour time picker from
 * stored settings and attaches their listeners. markLoaded, which runs later, reads one
 * "TimerHistory-" entry per date, sizes and colours the seven bars, labels the weekdays, and
 * paints and binds the seven day toggles. createBarBackground and createToggleBackground build the
 * drawables that markLoaded assigns. Leaving the screen calls AppUtils.scheduleAlarms with the
 * host activity.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.cells.SettingsCell;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.ui2.SearchWatcher;
import app.api.AppUtils;
import androidx.core.graphics.ColorUtils;
import app.util.StringUtils;
import icon.FontAwesomeIcon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmSettingsFragment extends BaseFragment {
    public ActionBar actionBar;
    public ThemeEditText messageEditText;
    public SettingsCell alarmSwitch;
    public TimePicker timePicker;
    public LinearLayout historyChart;
    public LinearLayout historyBar1, historyBar2, historyBar3, historyBar4, historyBar5, historyBar6, historyBar7;
    /**
     * Each group of seven runs left to right: history bars and labels go from six days ago to
     * today, while day layouts 1 to 7 are tied to the keys AlarmDay7, then AlarmDay1 to AlarmDay6.
     */
    public LinearLayout dayLayout1, dayLayout2, dayLayout3, dayLayout4, dayLayout5, dayLayout6, dayLayout7;
    public ThemeTextView dayLabel1, dayLabel2, dayLabel3, dayLabel4, dayLabel5, dayLabel6, dayLabel7;
    public ThemeTextView historyLabel1, historyLabel2, historyLabel3, historyLabel4, historyLabel5, historyLabel6, historyLabel7;
    public ThemeTextView weekdayLabel1, weekdayLabel2, weekdayLabel3, weekdayLabel4, weekdayLabel5, weekdayLabel6, weekdayLabel7;
    public static final int DEFAULT_VALUE = 0;

    public static String formatMinutes(int value) {
        int hours = Math.round(value / 60.0F);
        if (hours >= 60) {
            int days = Math.round(hours / 60.0F);
            return days + "h";
        }
        return StringUtils.concat(hours, "m");
    }

    /**
     * A negative offset is folded into range by adding 7 once. 0 to 5 map to their own string
     * resources, and anything else, including 6, falls to the last one. markLoaded passes
     * DAY_OF_WEEK minus 6 down to minus 2. On a Sunday (1), for example, the first label gets 1 -
     * 6 = -5, which becomes 2.
     */
    public static String weekdayName(int dayOffset) {
        if (dayOffset < 0) dayOffset += 7;
        switch (dayOffset) {
            case 0: return AppUtils.getString2(2131820638);
            case 1: return AppUtils.getString2(2131820639);
            case 2: return AppUtils.getString2(2131820640);
            case 3: return AppUtils.getString2(2131820641);
            case 4: return AppUtils.getString2(2131820642);
            case 5: return AppUtils.getString2(2131820643);
            default: return AppUtils.getString2(2131820644);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.q_survey3, parent, false);
        LinearLayout scrollView = view.findViewById(R.id.q_userintake);
        StatusBar statusBar = view.findViewById(R.id.from);

        actionBar = view.findViewById(R.id.action_bar);
        dayLayout1 = view.findViewById(R.id.day_1);
        dayLayout2 = view.findViewById(R.id.day_2);
        dayLayout3 = view.findViewById(R.id.day_3);
        dayLayout4 = view.findViewById(R.id.day_4);
        dayLayout5 = view.findViewById(R.id.day_5);
        dayLayout6 = view.findViewById(R.id.day_6);
        dayLayout7 = view.findViewById(R.id.day_7);
        dayLabel1 = view.findViewById(R.id.day_value_1);
        dayLabel2 = view.findViewById(R.id.day_value_2);
        dayLabel3 = view.findViewById(R.id.day_value_3);
        dayLabel4 = view.findViewById(R.id.day_value_4);
        dayLabel5 = view.findViewById(R.id.day_value_5);
        dayLabel6 = view.findViewById(R.id.day_value_6);
        dayLabel7 = view.findViewById(R.id.day_value_7);
        historyChart = view.findViewById(R.id.chart);
        historyBar1 = view.findViewById(R.id.bar_1);
        historyBar2 = view.findViewById(R.id.bar_2);
        historyBar3 = view.findViewById(R.id.bar_3);
        historyBar4 = view.findViewById(R.id.bar_4);
        historyBar5 = view.findViewById(R.id.bar_5);
        historyBar6 = view.findViewById(R.id.bar_6);
        historyBar7 = view.findViewById(R.id.bar_7);
        weekdayLabel1 = view.findViewById(R.id.label_1);
        weekdayLabel2 = view.findViewById(R.id.label_2);
        weekdayLabel3 = view.findViewById(R.id.label_3);
        weekdayLabel4 = view.findViewById(R.id.label_4);
        weekdayLabel5 = view.findViewById(R.id.label_5);
        weekdayLabel6 = view.findViewById(R.id.label_6);
        weekdayLabel7 = view.findViewById(R.id.label_7);
        historyLabel1 = view.findViewById(R.id.text_1);
        historyLabel2 = view.findViewById(R.id.text_2);
        historyLabel3 = view.findViewById(R.id.text_3);
        historyLabel4 = view.findViewById(R.id.text_4);
        historyLabel5 = view.findViewById(R.id.text_5);
        historyLabel6 = view.findViewById(R.id.text_6);
        historyLabel7 = view.findViewById(R.id.text_7);
        timePicker = view.findViewById(R.id.timer);
        messageEditText = view.findViewById(R.id.feedback_text);
        alarmSwitch = view.findViewById(R.id.alarm_switch);

        actionBar.setTitle(AppUtils.getString2(2131820856));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // The back button's listener is built with code 1; the alarm switch in markLoaded uses the
        // same listener class with code 0.
        actionBar.getBaseBtn().setOnClickListener(new SettingsClickListener3(this, 1));

        // The watcher is attached before setText below, so loading the stored message also passes
        // through it.
        messageEditText.addTextChangedListener(new SearchWatcher(1, this));
        // Used only when no AlarmMessage is saved; AppUtils.isEnglish picks which language the
        // default is in.
        String defaultMessage = AppUtils.isEnglish() ? "Reminders of today's study" : "یادآوری مطالعه زبان امروز";
        messageEditText.setText(AppLoader.getSettings().getString("AlarmMessage", defaultMessage));

        timePicker.setIs24HourView(true);
        // getInt takes the default first and the key second, so an unsaved time shows as 21:00.
        timePicker.setCurrentHour(AppLoader.getSettings().getInt(21, "AlarmHour"));
        timePicker.setCurrentMinute(AppLoader.getSettings().getInt(0, "AlarmMinute"));
        // The listener is attached only after the stored hour and minute are set, so filling the
        // picker does not report a change.
        timePicker.setOnTimeChangedListener(new AlarmTimeListener());
        animatePageTransition(true);
        return view;
    }

    @Override
    public final void onPause() {
        // Runs before super.onPause. The host is cast to LaunchActivity, so any other host
        // activity throws ClassCastException here.
        AppUtils.scheduleAlarms((LaunchActivity) getActivity(), true);
        super.onPause();
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        // Locale.US keeps the date text, and with it each settings key, independent of the device
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date now = new Date();

        // Recorded study time of the last seven days, oldest first
        ArrayList<Integer> dailyMinutes = new ArrayList<>();
        // Each offset is a whole number of 86400000 ms days: 518400000 is six days back, counting
        // down to today at the end. A date with no saved entry counts as 0.
        dailyMinutes.add(AppLoader.getSettings().getInt(0, "TimerHistory-" + dateFormat.format(new Date(now.getTime() - 518400000L))));
        dailyMinutes.add(AppLoader.getSettings().getInt(0, "TimerHistory-" + dateFormat.format(new Date(now.getTime() - 432000000L))));
        dailyMinutes.add(AppLoader.getSettings().getInt(0, "TimerHistory-" + dateFormat.format(new Date(now.getTime() - 345600000L))));
        dailyMinutes.add(AppLoader.getSettings().getInt(0, "TimerHistory-" + dateFormat.format(new Date(now.getTime() - 259200000L))));
        dailyMinutes.add(AppLoader.getSettings().getInt(0, "TimerHistory-" + dateFormat.format(new Date(now.getTime() - 172800000L))));
        dailyMinutes.add(AppLoader.getSettings().getInt(0, "TimerHistory-" + dateFormat.format(new Date(now.getTime() - 86400000L))));
        dailyMinutes.add(AppLoader.getSettings().getInt(0, "TimerHistory-" + dateFormat.format(now)));

        // Finds the largest day. The strict comparison keeps the earliest index on ties.
        int maxMinutes = dailyMinutes.get(0);
        int maxIndex = 0;
        for (int i = 1; i < 7; i++) {
            if (dailyMinutes.get(i) > maxMinutes) {
                maxMinutes = dailyMinutes.get(i);
                maxIndex = i;
            }
        }
        // This guards the all-zero week, so the divisions below never divide by zero; every bar
        // then gets the padding height only.
        if (maxMinutes == 0) maxMinutes = 1;

        historyLabel1.setText(formatMinutes(dailyMinutes.get(0)));
        historyLabel2.setText(formatMinutes(dailyMinutes.get(1)));
        historyLabel3.setText(formatMinutes(dailyMinutes.get(2)));
        historyLabel4.setText(formatMinutes(dailyMinutes.get(3)));
        historyLabel5.setText(formatMinutes(dailyMinutes.get(4)));
        historyLabel6.setText(formatMinutes(dailyMinutes.get(5)));
        historyLabel7.setText(formatMinutes(dailyMinutes.get(6)));

        // Dividing the largest day by itself gives the full 200 dp in pixels, or 0 if all days are
        // zero. Padding adds 9% to that, and every bar gets the same padding. With 200 dp = 600
        // px, padding is 54 and the chart is 654 px. A day at half the maximum gets 300 + 54 = 354
        // px.
        int targetHeight = dailyMinutes.get(maxIndex) * AppUtils.dpToPixels(200.0F) / maxMinutes;
        int padding = targetHeight * 9 / 100;
        targetHeight += padding;
        int barHeight1 = dailyMinutes.get(0) * AppUtils.dpToPixels(200.0F) / maxMinutes + padding;
        int barHeight2 = dailyMinutes.get(1) * AppUtils.dpToPixels(200.0F) / maxMinutes + padding;
        int barHeight3 = dailyMinutes.get(2) * AppUtils.dpToPixels(200.0F) / maxMinutes + padding;
        int barHeight4 = dailyMinutes.get(3) * AppUtils.dpToPixels(200.0F) / maxMinutes + padding;
        int barHeight5 = dailyMinutes.get(4) * AppUtils.dpToPixels(200.0F) / maxMinutes + padding;
        int barHeight6 = dailyMinutes.get(5) * AppUtils.dpToPixels(200.0F) / maxMinutes + padding;
        int barHeight7 = dailyMinutes.get(6) * AppUtils.dpToPixels(200.0F) / maxMinutes + padding;

        // The chart height is set straight away. The seven final bar heights go to
        // HeightAnimationListener, which is driven from 0 to 100 over 500 ms.
        historyChart.getLayoutParams().height = targetHeight;
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(500L);
        animator.addUpdateListener(new HeightAnimationListener(this, barHeight1, barHeight2, barHeight3, barHeight4, barHeight5, barHeight6, barHeight7));
        animator.start();

        // Intensity is 45 + 255 × minutes / max. An empty day gives 45, half the maximum gives
        // 172, and the maximum gives 300, which createBarBackground caps at 255 alpha.
        historyBar1.setBackground(createBarBackground(dailyMinutes.get(0), 45 + 255 * dailyMinutes.get(0) / maxMinutes));
        historyBar2.setBackground(createBarBackground(dailyMinutes.get(1), 45 + 255 * dailyMinutes.get(1) / maxMinutes));
        historyBar3.setBackground(createBarBackground(dailyMinutes.get(2), 45 + 255 * dailyMinutes.get(2) / maxMinutes));
        historyBar4.setBackground(createBarBackground(dailyMinutes.get(3), 45 + 255 * dailyMinutes.get(3) / maxMinutes));
        historyBar5.setBackground(createBarBackground(dailyMinutes.get(4), 45 + 255 * dailyMinutes.get(4) / maxMinutes));
        historyBar6.setBackground(createBarBackground(dailyMinutes.get(5), 45 + 255 * dailyMinutes.get(5) / maxMinutes));
        historyBar7.setBackground(createBarBackground(dailyMinutes.get(6), 45 + 255 * dailyMinutes.get(6) / maxMinutes));

        // DAY_OF_WEEK runs from 1 (Sunday) to 7. The first five labels name the days six to two
        // back, and the last two use fixed strings rather than weekday names.
        int todayDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        weekdayLabel1.setText(weekdayName(todayDayOfWeek - 6));
        weekdayLabel2.setText(weekdayName(todayDayOfWeek - 5));
        weekdayLabel3.setText(weekdayName(todayDayOfWeek - 4));
        weekdayLabel4.setText(weekdayName(todayDayOfWeek - 3));
        weekdayLabel5.setText(weekdayName(todayDayOfWeek - 2));
        weekdayLabel6.setText(AppUtils.getString2(2131820942));
        weekdayLabel7.setText(AppUtils.getString2(2131820903));

        // Every day defaults to enabled when unsaved. The keys here must match the ones passed to
        // bindDayToggle below, or a toggle would show one setting and change another.
        dayLayout1.setBackground(createToggleBackground(dayLabel1, AppLoader.getSettings().getBoolean("AlarmDay7", true)));
        dayLayout2.setBackground(createToggleBackground(dayLabel2, AppLoader.getSettings().getBoolean("AlarmDay1", true)));
        dayLayout3.setBackground(createToggleBackground(dayLabel3, AppLoader.getSettings().getBoolean("AlarmDay2", true)));
        dayLayout4.setBackground(createToggleBackground(dayLabel4, AppLoader.getSettings().getBoolean("AlarmDay3", true)));
        dayLayout5.setBackground(createToggleBackground(dayLabel5, AppLoader.getSettings().getBoolean("AlarmDay4", true)));
        dayLayout6.setBackground(createToggleBackground(dayLabel6, AppLoader.getSettings().getBoolean("AlarmDay5", true)));
        dayLayout7.setBackground(createToggleBackground(dayLabel7, AppLoader.getSettings().getBoolean("AlarmDay6", true)));

        bindDayToggle(dayLayout1, dayLabel1, "AlarmDay7");
        bindDayToggle(dayLayout2, dayLabel2, "AlarmDay1");
        bindDayToggle(dayLayout3, dayLabel3, "AlarmDay2");
        bindDayToggle(dayLayout4, dayLabel4, "AlarmDay3");
        bindDayToggle(dayLayout5, dayLabel5, "AlarmDay4");
        bindDayToggle(dayLayout6, dayLabel6, "AlarmDay5");
        bindDayToggle(dayLayout7, dayLabel7, "AlarmDay6");

        // The master alarm setting defaults to off.
        alarmSwitch.setChecked(AppLoader.getSettings().getBoolean("Alarm", false), false);
        alarmSwitch.setOnClickListener(new SettingsClickListener3(this, 0));
    }

    public final GradientDrawable createBarBackground(int value, int intensity) {
        GradientDrawable drawable = new GradientDrawable();
        // Caps the alpha at 255, because markLoaded can pass up to 300.
        int alpha = intensity > 255 ? 255 : intensity;
        int cornerRadius = AppUtils.dpToPixels(12.0F);
        int smallRadius = AppUtils.dpToPixels(6.0F);
        int tinyRadius = AppUtils.dpToPixels(4.0F);
        int color = ColorUtils.setAlphaComponent(getResources().getColor(R.color.aDA6), alpha);

        // GradientDrawable reads the radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left. This rounds the top corners by 12 dp and the bottom corners by 6 dp.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                smallRadius, smallRadius, smallRadius, smallRadius});

        // An empty day drops the computed alpha colour entirely, using a fixed colour and smaller
        // 6 dp / 4 dp corners.
        if (value == 0) {
            color = getResources().getColor(R.color.aDA5);
            drawable.setCornerRadii(new float[]{smallRadius, smallRadius, smallRadius, smallRadius,
                    tinyRadius, tinyRadius, tinyRadius, tinyRadius});
        }

        drawable.setColor(color);
        // The stroke width is 10 raw pixels, not dp.
        drawable.setStroke(10, getResources().getColor(R.color.aDA2));
        return drawable;
    }

    /**
     * Besides building the drawable, this recolours the given label. Enabled gives an aDA6 fill
     * with an 8 px aDA6 stroke and aDD3 text. Disabled reverses the fill to aDD3, with a 2 px aDA4
     * outline and aDA4 text.
     */
    public final GradientDrawable createToggleBackground(ThemeTextView label, boolean enabled) {
        GradientDrawable drawable = new GradientDrawable();
        if (enabled) {
            drawable.setStroke(8, getResources().getColor(R.color.aDA6));
            label.setTextColor(getResources().getColor(R.color.aDD3));
            drawable.setColor(getResources().getColor(R.color.aDA6));
        } else {
            drawable.setStroke(2, getResources().getColor(R.color.aDA4));
            label.setTextColor(getResources().getColor(R.color.aDA4));
            drawable.setColor(getResources().getColor(R.color.aDD3));
        }

        // The same 18 dp radius is used on all four corners.
        float radius = AppUtils.dpToPixels(18.0F);
        drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        return drawable;
    }

    /**
     * The listener keeps the settings key with the layout and label, so a click can act on that
     * key and repaint those two views.
     */
    public final void bindDayToggle(LinearLayout layout, ThemeTextView label, String key) {
        layout.setOnClickListener(new ActionClickListener3(this, key, layout, label));
    }

    @Override
    public final void initSession(Bundle bundle) {
        // useDarkTheme is assigned before handing off to the base class.
        useDarkTheme = !isLaunchReady();
        super.initSession(bundle);
    }
}
