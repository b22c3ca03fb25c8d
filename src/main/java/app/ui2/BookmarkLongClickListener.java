package app.ui2;

import android.view.View;

import app.api.AppUtils;
import com.evnoza.garvalia.config.AppLoader;

public final class BookmarkLongClickListener implements View.OnLongClickListener {
    public final PartsAdapter host;
    public final int position;

    public BookmarkLongClickListener(PartsAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Ignore if the activity is in middle of a gesture
        if (!(host.activity.firstMoveX > 0.0F) && !host.activity.gestureConsumed) {
            // Toggle this part as a bookmark — or remove the bookmark if it was already set
            int bookmarked = AppUtils.getBookmarkPage(host.source.book.bookId);

            // Long press on the already-bookmarked part — remove the bookmark
            if (bookmarked == position) {
                String tag = "BookmarkBook" + host.source.book.bookId;
                // -1 means no part is bookmarked for this book.
                AppLoader.getSettings().putInt(-1, tag);

                host.source.showSuccessToast(AppUtils.getString2(2131820893));

                // Long press on a different part — replace the existing bookmark
            } else {
                String tag = "BookmarkBook" + host.source.book.bookId;
                AppLoader.getSettings().putInt(position, tag);

                host.source.showSuccessToast(AppUtils.getString2(2131820892));
            }

            // Refreshes the list so the bookmark marker moves to the newly chosen part.
            host.notifyDataSetChanged();
        }
        return true;
    }
}
