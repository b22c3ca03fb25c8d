/*
 * Receives the result of a lesson or vocabulary download request. On error it restores the calling
 * view, and on success it queues the file with the activity's actionHandler. kind selects the
 * casts: 0 means owner is a LessonListAdapter and target a PlanHeaderHolder, and any other value
 * means owner is a LessonListFragment and target a LoadingCardView.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import app.model.Bookmark;
import app.ui.subscription.LoadingCardView;
import app.callback.DialogCallback;
import app.util.StringUtils;
import app.api.AppUtils;

public final class LessonDownloadCallback extends DialogCallback {
    public final Object owner;
    public final int id;
    public final Object target;
    public final int kind;

    public LessonDownloadCallback(Object listAdapter, int id, Object target, int kind) {
        this.kind = kind;
        owner = listAdapter;
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onError(String str) {
        // Shows the error text, then undoes the loading state the caller set: kind 0 hides the
        // loading bar and shows the icon again, and other kinds stop the card's loading.
        switch (kind) {
            case 0: {
                AppUtils.showToast((LaunchActivity) ((LessonListAdapter) owner).host.getActivity(), str, false);
                PlanHeaderHolder header = (PlanHeaderHolder) target;
                header.loadingBar.setVisibility(View.GONE);
                header.secondaryIcon.setVisibility(View.VISIBLE);
                return;
            }
            default : {
                AppUtils.showToast((LaunchActivity) ((LessonListFragment) owner).getActivity(), str, false);
                final LoadingCardView cardView = (LoadingCardView) target;
                cardView.setLoading(false);
                return;
            }
        }
    }

    @Override
    public final void onSuccess(String fileUrl, String checksum) {
        switch (kind) {
            case 0: {
                final String str = StringUtils.concat("\u062f\u0631\u0633 ", id);
                // The Bookmark's link is fileUrl joined with checksum, and its position is the id.
                // The lesson and vocabulary cases differ only in the title prefix, target folder,
                // type string and the last argument, 1 versus 5.
                final Bookmark bookmark = new Bookmark(str, checksum, StringUtils.concat(fileUrl, checksum), "/data/data/com.evnoza.garvalia/lessons/", "lesson", 0, 0, 0, 0L, 1);
                bookmark.position = id;
                ((LaunchActivity) ((LessonListAdapter) owner).host.getActivity()).actionHandler.startDownload(bookmark);
                return;
            }
            default: {
                final String str = StringUtils.concat("\u0648\u0627\u0698\u06af\u0627\u0646 ", id);
                final Bookmark bookmark = new Bookmark(str, checksum, StringUtils.concat(fileUrl, checksum), "/data/data/com.evnoza.garvalia/vocabulary/", "vocabulary", 0, 0, 0, 0L, 5);
                bookmark.position = id;
                ((LaunchActivity) ((LessonListFragment) owner).getActivity()).actionHandler.startDownload(bookmark);
            }
        }

    }
}
