/*
 * Runnable that acts on a BillingSession by mode: mode 0 tears down the IabHelper kept in the
 * session and clears it from the session, and any other mode calls that helper's m with a new
 * PurchaseCallback of mode 1.
 */
package app.prefs;

import android.content.Context;
import app.billing.BillingSession;


import app.billing.BillingClientImpl;
import app.billing.IabHelper;
import app.log.Logger;

public final class DisposeTask implements Runnable {
	public final int mode;
	public final BillingSession target;

	public DisposeTask(BillingSession target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override public final void run() {
		switch (this.mode) {
			case 0:
                BillingSession activity = this.target;
        IabHelper helper = (IabHelper) activity.g;
        if (helper != null) {
            ((Logger) helper.b).debug("Disposing.");
            // The BillingClientImpl is disposed with the Context taken from the helper before that
            // Context is cleared, so the dispose call still receives it.
            BillingClientImpl billing = (BillingClientImpl) helper.c;
            if (billing != null)
                billing.dispose((Context) helper.d);
            helper.a = true;
            helper.d = null;
        }
        activity.g = null;
				break;
			default:
                ((IabHelper) target.g).m(false, null, new PurchaseCallback(target, 1));
		}
	}
}
