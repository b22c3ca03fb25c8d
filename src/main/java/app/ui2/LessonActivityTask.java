/*
 * Runnable that carries out one of two deferred jobs for a music player fragment, chosen by the
 * action code given at construction. Code 0 saves the fragment's peak percent as the track's rank
 * when it beats the stored rank, and does so only when the activity and its content store exist;
 * any other code blurs the cover image. Both branches read the fragment's fields when the runnable
 * runs, not when it is built.
 */
package app.ui2;

import android.view.View;

import app.database.ContentDatabase;
import app.prefs.EventDispatcher;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;
import jp.wasabeef.blurry.Blurry;
import app.api.AppUtils;

public final class LessonActivityTask implements Runnable {
    public final int action;
    public final MusicPlayerFragment fragment;

    public LessonActivityTask(MusicPlayerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        MusicPlayerFragment fragment = this.fragment;
        switch (action) {
            case 0:
                if (((LaunchActivity) fragment.getActivity()) != null && ((LaunchActivity) fragment.getActivity()).alertStore != null) {
                    ContentDatabase contentDb = ((LaunchActivity) fragment.getActivity()).alertStore;
                    int musicId = fragment.musicId;
                    long rank = contentDb.getRank(musicId, 0, 0, AppUtils.musicRankKey);
                    // Keeps the stored rank a high-water mark: a stored 80 with a peak of 65 stays
                    // 80, while a peak of 90 replaces it. EVENT_15 is posted in both cases.
                    if (rank < fragment.peakPercent) {
                        ((LaunchActivity) fragment.getActivity()).alertStore.setRank(musicId, 0, fragment.peakPercent, AppUtils.musicRankKey);
                    }
                    AppLoader.getNotificationCenter().postNotification(EventDispatcher.EVENT_15);
                }
                return;
            // Any other action blurs the cover image at its measured size; ImageLoadCallback
            // receives the result.
            default:
                LaunchActivity context = (LaunchActivity) fragment.getActivity();
                View src = fragment.coverImage;
                ImageLoadCallback target = new ImageLoadCallback(fragment);
                target.onBitmapLoaded(Blurry.with(context).radius(16).sampling(16).capture(src).get());
                return;
        }
    }
}
