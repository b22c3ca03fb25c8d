/*
 * Reacts to DialogCallback hooks on behalf of a BookDetailFragment, and kind selects which hooks
 * respond. Kind 0 handles the favorite switch: a toggle flips the book's favorite flag and the
 * switch state, while onStart only re-enables the switch and passes EVENT_9 to the notification
 * center's addObserver. Kind 1 handles season loading: onItemsLoaded stores a page into the
 * adapter's list, and onDelayedResume calls loadSeasons again after a pause. Hooks whose kind does
 * not match do nothing.
 */
package app.ui2;

import app.callback.DialogCallback;
import app.api.AppUtils;
import app.prefs.EventDispatcher;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;

public final class ListCallback extends DialogCallback {
    public final int kind;
    public final BookDetailFragment owner;

    public ListCallback(BookDetailFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSwitchToggled() {
        switch (kind) {
            case 0:
            {
                // Toggle favorite and update switch UI
                owner.book.favorite = !owner.book.favorite;
                // The checked state follows the new flag value, and the switch is left enabled so
                // the next tap can reach it.
                owner.toolbarButton.sparkButton.setChecked(owner.book.favorite);
                owner.toolbarButton.sparkButton.setEnabled(true);
                break;
            }
        }
    }

    @Override
    public final void onStart() {
        switch (kind) {
            case 0:
            {
                // Enable the switch again and dispatch the event
                owner.toolbarButton.sparkButton.setEnabled(true);
                // Unlike onSwitchToggled, this path leaves both the favorite flag and the checked
                // state untouched.
                AppLoader.getNotificationCenter().addObserver(EventDispatcher.EVENT_9);
                break;
            }
        }
    }

    @Override
    public final void onDelayedResume() {
        switch (kind) {
            case 1:
            {
                // Run the follow-up task after 3 seconds
                AppUtils.runOnMainThreadDelayed((LaunchActivity) owner.getActivity(), () -> {
                    // seasonsRequested is cleared before the reload, just as onItemsLoaded clears
                    // it after a page is stored.
                    owner.seasonsRequested = false;
                    owner.loadSeasons();
                }, 3000L);
                break;
            }
        }
    }

    @Override
    public final void onItemsLoaded(final ArrayList arrayList, int dataOrigin) {
        switch (kind) {
            case 1:
            {
                // Set the adapter flag from the data origin
                if (dataOrigin == 2) {
                    // Any origin other than 2 or 3 leaves the adapter's enabled flag as it was.
                    owner.adapter.enabled = true;
                } else if (dataOrigin == 3) {
                    owner.adapter.enabled = false;
                }

                // End loading and update
                owner.adapter.loadingMore = false;
                owner.adapter.source.updatePadding(false);
                // When the first page is missing, the old list is emptied, so this batch replaces
                // it instead of being appended after it.
                if (owner.adapter.isFirstPageMissing()) {
                    owner.adapter.source.seasons.clear();
                }


                // Append items and notify UI
                owner.adapter.source.seasons.addAll(arrayList);
                owner.adapter.notifyDataSetChanged();

                // Reset only after the list has been filled and the adapter notified.
                owner.seasonsRequested = false;
                break;
            }
        }
    }
}
