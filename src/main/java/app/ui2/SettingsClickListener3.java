/*
 * Handles the two click actions of an AlarmSettingsFragment. Index 0 toggles the alarm setting,
 * and any other index navigates back. On API 31 and newer, toggling works only once the app may
 * schedule exact alarms. Until then the tap opens the system screen that requests that permission
 * for this package, and the switch is left unchanged.
 */
package app.ui2;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

public final class SettingsClickListener3 implements View.OnClickListener {
    public final int index;
    public final AlarmSettingsFragment fragment;

    public SettingsClickListener3(AlarmSettingsFragment alarmSettingsFragment, int i) {
        this.index = i;
        this.fragment = alarmSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        AlarmSettingsFragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = AlarmSettingsFragment.DEFAULT_VALUE;
                AlarmManager alarmManager = (AlarmManager) ((LaunchActivity) fragment.getActivity()).getSystemService("alarm");
                // canScheduleExactAlarms exists only from API 31, so the version check must come
                // first. Older versions go straight to the toggle.
                if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                    // The package URI points the settings screen at this app's own entry.
                    intent.setData(Uri.fromParts("package", ((LaunchActivity) fragment.getActivity()).getPackageName(), null));
                    ((LaunchActivity) fragment.getActivity()).startActivity(intent);
                    return;
                } else if (fragment.alarmSwitch.checked) {
                    AppLoader.getSettings().putBoolean("Alarm", false);
                    fragment.alarmSwitch.setChecked(false);
                    return;
                } else {
                    AppLoader.getSettings().putBoolean("Alarm", true);
                    fragment.alarmSwitch.setChecked(true);
                    return;
                }
            default:
                int i3 = AlarmSettingsFragment.DEFAULT_VALUE;
                ((LaunchActivity) fragment.getActivity()).onBackPressed();
                return;
        }
    }
}
