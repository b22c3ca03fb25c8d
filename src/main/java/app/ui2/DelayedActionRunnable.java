/*
 * Runs one deferred action on a BookDetailFragment, chosen by the code passed to the constructor:
 * jump to the saved bookmark, show a dialog, blur the background image, or clear the loading flag.
 * Action 0 reschedules this class as action 3 after 2000 ms, which lands in the default branch and
 * ends the loading state that action 0 started.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evnoza.garvalia.LaunchActivity;
import app.api.AppUtils;
import app.dialog.AlertBuilder;

public final class DelayedActionRunnable implements Runnable {
    public final int action;
    public final BookDetailFragment fragment;

    public DelayedActionRunnable(BookDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int action = this.action;
        BookDetailFragment fragment = this.fragment;
        switch (action) {
            case 0:
                int bookmarkPage = AppUtils.getBookmarkPage(fragment.book.bookId);
                // -1 means no bookmark is stored for this book, so only an error toast is shown.
                if (bookmarkPage == -1) {
                    fragment.showErrorToast(AppUtils.getString2(2131820808));
                    return;
                } else {
                    fragment.isLoadingSeasons = true;
                    fragment.adapter.notifyDataSetChanged();
                    fragment.appBar.setExpanded(false);
                    // Scrolls three rows past the bookmark, capped at the list size: bookmark 5
                    // with 10 seasons gives position 8, and bookmark 9 gives 10.
                    fragment.recyclerView.scrollToPosition(Math.min(fragment.seasons.size(), bookmarkPage + 3));
                    AppUtils.runOnMainThreadDelayed((LaunchActivity) fragment.getActivity(), new DelayedActionRunnable(fragment, 3), 2000L);
                    return;
                }
            case 1:
                AlertBuilder newDialog = AlertBuilder.create((LaunchActivity) fragment.getActivity());
                newDialog.layoutRes = 2131492922;
                newDialog.setAnimation(90, 80, 80, "animations/close.json");
                newDialog.backgroundColor = 2131099694;
                newDialog.listener = new ItemBindCallback(fragment);
                newDialog.show(true);
                return;
            case 2:
                // Expects the image's drawable to be a BitmapDrawable; the blurred copy replaces
                // it in the same view.
                Bitmap bitmap = ((BitmapDrawable) fragment.backgroundImage.getDrawable()).getBitmap();
                fragment.backgroundImage.setImageBitmap(AppUtils.blurBitmap((LaunchActivity) fragment.getActivity(), bitmap));
                return;
            // Any other code, including the 3 scheduled above, clears isLoadingSeasons and
            // refreshes the adapter.
            default:
                fragment.isLoadingSeasons = false;
                fragment.adapter.notifyDataSetChanged();
                return;
        }
    }
}
