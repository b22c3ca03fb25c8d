package app.prefs;

import android.content.Context;
import android.support.v4.media.session.j_2;

import androidx.emoji2.text.r_2;

import app.billing.IabHelper;
import app.log.Logger;

public final class DisposeTask implements Runnable {
	public final int mode;
	public final j_2 target;

	public DisposeTask(j_2 target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override public final void run() {
		switch (this.mode) {
			case 0:
                j_2 activity = this.target;
        r_2 helper = (r_2) activity.g;
        if (helper != null) {
            ((Logger) helper.b).debug("Disposing.");
            IabHelper billing = (IabHelper) helper.c;
            if (billing != null)
                billing.dispose((Context) helper.d);
            helper.a = true;
            helper.d = null;
        }
        activity.g = null;
				break;
			default:
                ((r_2) target.g).m(false, null, new PurchaseCallback(target, 1));
		}
	}
}
