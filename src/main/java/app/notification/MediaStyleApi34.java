package app.notification;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * The remote playback chip of a media notification, from API 34.
 */
public final class MediaStyleApi34 {
    /** Sets the device name, icon and intent of the chip only where it is to be shown. */
    public static Notification.MediaStyle setRemotePlaybackInfo(Notification.MediaStyle style, CharSequence deviceName, int iconResource, PendingIntent chipIntent, boolean showRemotePlaybackInfo) {
        // With the flag off, the style comes back unchanged, so this can be chained on any style.
        // The platform call itself exists only from API 34.
        if (showRemotePlaybackInfo) {
            style.setRemotePlaybackInfo(deviceName, iconResource, chipIntent);
        }
        return style;
    }
}
