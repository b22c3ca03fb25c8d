/*
 * Holds a zero constant and runs one-time static setup: it touches the motion library's linear
 * interpolator and builds a main-looper Handler that uses FailingMessageHandler.
 */
package app.garvalia.misc;

import com.google.android.material.animation.AnimationUtils;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class Constants
{
    public static final int ZERO;

    static {
        ZERO = 0;
        // Makes sure the motion defaults are initialized first
        LinearInterpolator interpolator = (LinearInterpolator) AnimationUtils.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new FailingMessageHandler());
    }
}
