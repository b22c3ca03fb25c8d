package app.billing;

import android.os.Handler;
import android.os.Looper;

import com.evnoza.garvalia.LaunchActivity;

/**
 * The app's billing session (LaunchActivity.mediaSession): e_3 the activity, f the open wallet
 * screen's WalletController, g the IabHelper. A() runs billing jobs in order on the main thread.
 */
public final class BillingSession {
    public final Object e_3;
    public Object f;
    public Object g;
    /**
     * Bound to the main looper, so jobs given to A() run on the main thread in posting order,
     * whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingSession(LaunchActivity activity) {
        this.e_3 = activity;
    }

    public final void A(Runnable job) {
        handler.post(job);
    }
}
