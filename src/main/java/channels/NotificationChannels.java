package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The DownloaderService's notification channels (API 26 and up). */
public final class NotificationChannels {

    /** Progress of the running download. */
    public static NotificationChannel newDownloadChannel() {
        // Keep this id stable. A new id makes a second channel, and the user's settings for this
        // one are lost.
        return new NotificationChannel("wiki_downloader_46850", "Downloader", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** The result of each finished download. */
    public static NotificationChannel newCompletionChannel() {
        // Its own id, so the result notifications keep their settings apart from the progress
        // channel.
        return new NotificationChannel("wiki_downloader_46851", "Downloads", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** The progress notification is rebuilt often: no sound, vibration or badge. */
    public static void configureChannel(NotificationChannel channel) {
        // Must run before the manager creates the channel. After that, sound and vibration are
        // fixed.
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setShowBadge(false);
    }
}
