package app.events;

import com.evnoza.garvalia.LaunchActivity;

import app.model.AlertInfo;
import app.model.UsageStats;
import app.ui2.BaseFragment;

/**
 * Delivers a notification-center event on the UI thread. Kind 2: to LaunchActivity, which shows
 * the server alert (an AlertInfo payload) or the update prompt (a UsageStats payload). Kind 4: to
 * a BaseFragment's onEventReceived, a pushed screen's once its page has loaded.
 */
public final class EventRunnable implements Runnable {
    public final Object owner;
    public final int eventType;
    public final Object[] data;
    public final int kind;

    public EventRunnable(Object owner, int eventType, Object[] data, int kind) {
        this.owner = owner;
        this.eventType = eventType;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                LaunchActivity activity = (LaunchActivity) this.owner;
                // A missing or empty payload is ignored, so data[0] is never read out of range.
                if (this.data == null || this.data.length == 0) {
                    return;
                }
                // A payload of any other type is dropped without a sign.
                if (this.data[0] instanceof AlertInfo) {
                    activity.showAlertIfDue((AlertInfo) this.data[0]);
                } else if (this.data[0] instanceof UsageStats) {
                    activity.showUpdateDialog((UsageStats) this.data[0]);
                }
                break;
            }
            // Every kind other than 2 lands here, so owner must be a BaseFragment. A fragment
            // without transitionParams gets every event at once.
            default: {
                BaseFragment fragment = (BaseFragment) this.owner;
                // A pushed screen's update code reads what its page makes in markLoaded: until the
                // page has loaded, its events are dropped (a player's next tick brings the state).
                if (fragment.transitionParams == null || fragment.isLoaded) {
                    fragment.onEventReceived(this.eventType, this.data);
                }
                break;
            }
        }
    }
}
