/*
 * Success listener for a Google Play services task with no result; onSuccess casts the result to
 * Void and reads two static values, changing no state.
 */
package app.ui2;

import android.graphics.Point;

import app.api.AppUtils;
import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidResultCallback implements OnSuccessListener {
    @Override
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        int i = PhoneLoginFragment.DEFAULT_STATE;
        Point point = AppUtils.screenSize;
    }
}
