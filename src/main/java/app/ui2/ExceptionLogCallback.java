/*
 * Failure listener for a Google Play services task; onFailure reads the exception message and two
 * static values, stores nothing and changes no state.
 */
package app.ui2;

import android.graphics.Point;

import app.api.AppUtils;
import com.google.android.gms.tasks.OnFailureListener;

public final class ExceptionLogCallback implements OnFailureListener {
    @Override
    public final void onFailure(Exception exc) {
        int i = PhoneLoginFragment.DEFAULT_STATE;
        exc.getMessage();
        Point point = AppUtils.screenSize;
    }
}
