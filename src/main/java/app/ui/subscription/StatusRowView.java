/*
 * Status row showing a title, a renewal note, a time and a status icon. setType styles the row as
 * ACTIVE (check icon, no strike-through) or as anything else (cross icon, strike-through title,
 * placeholder time). The last time passed in is cached, so setType(ACTIVE) can show it even if
 * setTime ran first.
 */
package app.ui.subscription;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import icon.FontAwesomeIcon;
import icon.IconBuilder;

public final class StatusRowView extends FrameLayout {
    public final FrameLayout container;
    public final ThemeTextView titleText;
    public final ThemeTextView renewalText;
    public final ThemeTextView timeText;
    public final IcoView statusIcon;

    public CharSequence time;
    public SubscriptionStatus type;
    /**
     * Picks the placeholder shown for a non-active time: "-" when true, an empty string when
     * false. Changing it has no effect on screen until the next setTime or setType call.
     */
    public boolean timeForce = true;

    public StatusRowView(final LaunchActivity context) {
        super(context);
        View inflated = LayoutInflater.from(this.getContext()).inflate(2131493053, null);

        this.container = (FrameLayout)inflated.findViewById(2131299116);
        this.titleText = (ThemeTextView)inflated.findViewById(2131299403);
        this.renewalText = (ThemeTextView)inflated.findViewById(2131299176);
        this.timeText = (ThemeTextView)inflated.findViewById(2131299392);
        this.statusIcon = (IcoView)inflated.findViewById(2131298776);

        this.addView(inflated, new LayoutParams(-1, -2));
    }

    public SubscriptionStatus getType() {
        return this.type;
    }

    public void setEnable(boolean enable) {
        // Collapsing the layout params to 0x0 hides the container while keeping it in the layout;
        // enabling restores match-parent width and wrap-content height.
        if(!enable)
            this.container.setLayoutParams(new LayoutParams(0, 0));
        else
            this.container.setLayoutParams(new LayoutParams(-1, -2));

        this.container .setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
    }
    public void setRenewal(boolean show) {
        this.renewalText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTime(CharSequence t) {
        this.time = t;
        // Before setType has been called the type is null, so the time is only cached and the
        // placeholder is shown.
        if(this.type == SubscriptionStatus.ACTIVE)
            this.timeText.setText(t);
        else
            this.timeText.setText(this.timeForce ? "-" : "");
    }
    public void setTimeForce(boolean force) {
        this.timeForce = force;
    }
    public void setTitle(CharSequence t) {
        this.titleText.setText(t);
    }

    public void setType(SubscriptionStatus t) {
        this.type = t;
        if(t == SubscriptionStatus.ACTIVE) {
            // green
            this.titleText.setTextColor(this.getResources().getColor(2131099706));
            // The strike-through bit is cleared and every other paint flag is kept.
            this.titleText.setPaintFlags(this.titleText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            this.statusIcon.setIcoMap(new IconBuilder(this.getContext(), FontAwesomeIcon.ic_check_circle, Color.parseColor("#25ae88"), 18));
            // With no cached time the old text stays, so a "-" placeholder set earlier remains
            // visible.
            if(this.time != null)
                this.timeText.setText(this.time);
        }
        else {
            // red
            this.titleText.setTextColor(this.getResources().getColor(2131099707));
            // The strike-through bit is set and the other paint flags are kept.
            this.titleText.setPaintFlags(this.titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            this.statusIcon.setIcoMap(new IconBuilder(this.getContext(), FontAwesomeIcon.ic_times_circle, Color.parseColor("#f44336"), 18));
            this.timeText.setText(this.timeForce ? "-" : "");
        }
    }
}
