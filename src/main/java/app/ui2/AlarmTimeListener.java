/*
 * Saves the picked hour and minute under AlarmHour and AlarmMinute in settings on every time
 * change.
 */
package app.ui2;

import android.widget.TimePicker;

import com.evnoza.garvalia.config.AppLoader;

public final class AlarmTimeListener implements TimePicker.OnTimeChangedListener {
    @Override
    public final void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        int defaultState = AlarmSettingsFragment.DEFAULT_VALUE;
        AppLoader.getSettings().setInt(hourOfDay, "AlarmHour");
        AppLoader.getSettings().setInt(minute, "AlarmMinute");
    }
}
