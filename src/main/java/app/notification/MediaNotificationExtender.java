/*
 * A NotificationCompat style that installs the platform media style on the underlying builder,
 * filled with the compact-view action indices and the media session token held in its fields. Both
 * view factories return null, so no custom layouts are supplied.
 */
package app.notification;

import android.app.Notification;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public final class MediaNotificationExtender extends NotificationCompat.Style {
    /**
     * Both fields are read only when apply runs, so set them before the notification is built.
     */
    public int[] compactViewIndices;
    public MediaSessionCompat.Token sessionToken;

    @Override
    public final RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }

    @Override
    public final RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }
    @Override
    public final void apply(final NotificationBuilderWithBuilderAccessor builder) {
        final Notification.Builder notificationBuilder = builder.getBuilder();

        // From API 34 the style first passes through setRemotePlaybackInfo with null and zero
        // arguments and false before it is filled; otherwise the filling and attaching steps are
        // identical.
        if (Build.VERSION.SDK_INT >= 34) {
            final Notification.MediaStyle style = MediaStyleApi21.createMediaStyle();

            final Notification.MediaStyle bindStyle = MediaStyleApi21.fillInMediaStyle(MediaStyleApi34.setRemotePlaybackInfo(style, null, 0, null, false), this.compactViewIndices, this.sessionToken);

            MediaStyleApi21.setMediaStyle(notificationBuilder, bindStyle);
        }
        else {
            final Notification.MediaStyle style = MediaStyleApi21.createMediaStyle();

            final Notification.MediaStyle bindStyle = MediaStyleApi21.fillInMediaStyle(style, this.compactViewIndices, this.sessionToken);

            MediaStyleApi21.setMediaStyle(notificationBuilder, bindStyle);
        }
    }
}
