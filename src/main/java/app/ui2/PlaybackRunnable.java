/*
 * Performs one of two jobs on a season fragment, chosen at construction: code 0 records reading
 * progress in the activity's ContentDatabase and announces it, and any other code replaces the
 * banner image with a blurred copy.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.api.ResourceUtils;
import app.database.ContentDatabase;
import app.prefs.NotificationIds;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

/**
 * Runnable that either stores the season's progress and posts an update,
 * or blurs the banner image.
 */
public final class PlaybackRunnable implements Runnable {
    public final int action;
    public final SeasonFragment target;

    /**
     * Creates a new PlaybackRunnable instance.
     *
     * @param target season fragment to act on.
     * @param action 0 stores the progress, any other value blurs the banner.
     */
    public PlaybackRunnable(SeasonFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void run() {
        switch (action) {
            default:
                // Assumes the banner currently holds a BitmapDrawable; any other drawable makes
                // this cast throw.
                final BitmapDrawable draw = (BitmapDrawable) target.bannerImage.getDrawable();
                final Bitmap bitmap = draw.getBitmap();
                final Bitmap blurred = ResourceUtils.blurBitmap(((LaunchActivity) target.getActivity()), bitmap);
                target.bannerImage.setImageBitmap(blurred);
                break;
            case 0:
                // Nothing is stored or posted if the activity, its store or the season is missing.
                if (((LaunchActivity) target.getActivity()) != null && ((LaunchActivity) target.getActivity()).alertStore != null) {
                    if (target.season != null) {
                        ContentDatabase alertStore = ((LaunchActivity) target.getActivity()).alertStore;
                        int bookId = target.bookId;
                        int seasonId = target.seasonId;
                        int prevProgress = alertStore.getRank(bookId, seasonId, 0, ResourceUtils.bookSeasonRankKey);
                        // Stored progress only rises: with a stored rank of 3 and themeColor 5 the
                        // rank becomes 5, while a stored 7 is kept; the rank reads as 0 when
                        // absent.
                        if (prevProgress < target.themeColor) {
                            ((LaunchActivity) target.getActivity()).alertStore.setRank(bookId, seasonId, target.themeColor, ResourceUtils.bookSeasonRankKey);
                        }
                        // Posted whenever a season is present, even when the stored value did not
                        // change.
                        AppLoader.getNotificationCenter().post(NotificationIds.SEASON_PROGRESS_UPDATED);
                    }
                }
                break;
        }
    }

}
