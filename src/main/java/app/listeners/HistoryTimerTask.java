package app.listeners;

import androidx.fragment.app.FragmentActivity;

import com.evnoza.garvalia.config.AppLoader;

import app.task.SwitchRunnable;
import app.ui2.ProfileLoadCallback;

import java.util.TimerTask;

/**
 * Kind 0: the usage timer of LaunchActivity; every tick (10 s) adds 10 seconds to the day's
 * "TimerHistory-yyyy-MM-dd" counter, which the alarm screen reads as seconds. Kind 1: the plan
 * countdown of the profile screen; every tick redraws the rows on the UI thread (SwitchRunnable 17).
 */
public final class HistoryTimerTask extends TimerTask {
    public final Object callback;
    public final Object argument;
    public final int kind;

    public HistoryTimerTask(Object callback, Object argument, int kind) {
        this.callback = callback;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 needs argument to be the String key; other kinds need callback to be a
        // ProfileLoadCallback.
        switch (this.kind) {
            case 0: {
                String key = (String) this.argument;
                // The read and the write are separate steps, so only one task may add to a key at
                // a time.
                int seconds = AppLoader.getSettings().getInt(0, key);
                AppLoader.getSettings().putInt(seconds + 10, key);
                break;
            }
            default: {
                FragmentActivity activity = ((ProfileLoadCallback) this.callback).fragment.getActivity();
                // Ticks can outlive the screen; once the fragment has no activity, the redraw is
                // skipped.
                if (activity != null) {
                    activity.runOnUiThread(new SwitchRunnable(this, 17, this.argument));
                }
                break;
            }
        }
    }
}
