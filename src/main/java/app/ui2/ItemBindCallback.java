/*
 * Serves a BookDetailFragment in two roles. As a LoadListener it reacts when the cover image
 * finishes loading, and as a ViewBinder it fills a two-button dialog. Both roles work only on
 * views and state held by that fragment.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.dialog.ViewBinder;
import app.listeners.ClickDispatcher;
import app.task.Dialog2;
import app.ui.DismissClickListener;
import app.dialog.AppController;
import app.api.AppUtils;
import app.api.LoadListener;

public final class ItemBindCallback implements LoadListener, ViewBinder {
    public final BookDetailFragment fragment;

    public ItemBindCallback(BookDetailFragment bookDetailFragment) {
        fragment = bookDetailFragment;
    }

    @Override
    public final void onLoaded() {
        BookDetailFragment tfrag = fragment;
        // The loaded drawable is set back on the cover and shared with the background image.
        // DelayedActionRunnable action 2 is then posted to the main thread after a delay of 10.
        tfrag.coverImage.setImageDrawable(tfrag.coverImage.getDrawable());
        tfrag.backgroundImage.setImageDrawable(tfrag.coverImage.getDrawable());
        AppUtils.runOnMainThreadDelayed((LaunchActivity) tfrag.getActivity(), new DelayedActionRunnable(tfrag, 2),10);
    }

    @Override
    public final void bindView(Dialog2 dialog, View view, AppController controller) {
        BookDetailFragment tfrag = fragment;
        JustifiedTextView descriptionView = view.findViewById(R.id.text);
        ThemeTextView modeButton = view.findViewById(R.id.btnYes);
        ThemeTextView cancelButton = view.findViewById(R.id.btnNo);
        modeButton.setText(AppUtils.getString2(R.string.open_book));
        cancelButton.setText(AppUtils.getString2(R.string.cancel));
        // The message is the download_book string with the book's display title inserted, and its
        // digits are then converted by toLocalDigits.
        descriptionView.setText(AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.download_book, tfrag.book.displayTitle())));
        modeButton.setOnClickListener(new ClickDispatcher(tfrag, 16, controller));
        cancelButton.setOnClickListener(new DismissClickListener(controller, 3));
    }
}
