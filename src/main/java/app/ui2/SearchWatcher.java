/*
 * Reacts to edits in a text field, choosing the branch by mode. For the book and music lists,
 * afterTextChanged stores the query with a deadline 1500 ms ahead, empties the adapter and calls
 * scheduleSearch, which posts a runnable to a Handler 500 ms later. runPendingSearch reschedules
 * while the deadline is still in the future, and otherwise hands a DeferredAction2 or
 * ActionRunnable with code 1 to the main thread. triggerSearch reloads the list when its refresh
 * layout is enabled and otherwise reschedules. The scheduled flag, shared by these steps, keeps
 * typing from stacking more than one pending post.
 */
package app.ui2;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.task.SwitchRunnable;

import app.api.AppUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

/**
 * Debounces search typing for one of two list screens; mode 0 is the book list and any other value
 * is the music list. After a change, mode 2 filters the Leitner box list and mode 4 updates the
 * translator input.
 */
public final class SearchWatcher implements TextWatcher {
    public final int mode;
    /**
     * True while a delayed post is pending; scheduleSearch(false) returns early while it is true,
     * and triggerSearch clears it only after starting a reload.
     */
    public boolean scheduled;
    public final BaseFragment owner;
    /** The same fragment as owner, under the name the Leitner search (SwitchRunnable 15) reads. */
    public final BaseFragment fragment;

    /**
     * Nothing is pending at first, so the first scheduleSearch(false) call does post.
     */
    public SearchWatcher(int i, BaseFragment baseFragment) {
        this.mode = i;
        this.owner = baseFragment;
        this.fragment = baseFragment;
        this.scheduled = false;
    }

    /**
     * When the list's refresh layout is disabled, the reload is put off by a forced reschedule
     * another 500 ms away. Otherwise the adapter is reset and redrawn and the list reloaded, and
     * only then is scheduled cleared so later edits can post again.
     */
    public void triggerSearch() {
        int mode = this.mode;
        BaseFragment baseFragment = this.owner;
        switch (mode) {
            case 0:
                BookListFragment bookListFragment = (BookListFragment) baseFragment;
                int i = BookListFragment.DEFAULT_MODE;
                if (!bookListFragment.refreshLayout.isEnabled()) {
                    // Passing true skips the pending-post check, which is needed because scheduled
                    // is still true at this point.
                    scheduleSearch(true);
                    return;
                }
                bookListFragment.adapter.initPlaceholders();
                bookListFragment.adapter.notifyDataSetChanged();
                bookListFragment.loadBooks();
                this.scheduled = false;
                return;
            default:
                MusicListFragment musicListFragment = (MusicListFragment) baseFragment;
                int i2 = MusicListFragment.DEFAULT_MODE;
                if (!musicListFragment.swipeRefresh.isEnabled()) {
                    scheduleSearch(true);
                    return;
                }
                musicListFragment.adapter.resetItems();
                musicListFragment.adapter.notifyDataSetChanged();
                musicListFragment.loadMusic();
                this.scheduled = false;
                return;
        }
    }

    /**
     * A true argument forces a new post even when one is already pending. With false, the value
     * afterTextChanged passes, the method returns at once in that case, so three keystrokes within
     * 500 ms leave only one pending post. Mode 0 posts a DeferredAction2 and every other mode an
     * ActionRunnable, each with code 0.
     */
    public void scheduleSearch(boolean logReason) {
        switch (mode) {
            case 0:
                if (!logReason && this.scheduled) {
                    return;
                }
                this.scheduled = true;
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                new Handler().postDelayed(new DeferredAction2(this, 0), 500);
                return;
            default:
                if (!logReason && this.scheduled) {
                    return;
                }
                this.scheduled = true;
                new Handler().postDelayed(new ActionRunnable(this, 0), 500);
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        int mode = this.mode;
        BaseFragment baseFragment = this.owner;
        switch (mode) {
            // Leitner box list: the words are filtered off the main thread (SwitchRunnable 15).
            case 2:
                ((LeitnerFragment2) baseFragment).executor.execute(new SwitchRunnable(this, 15, editable));
                return;
            // Translator input: the clear button shows only while there is text.
            case 4:
                ((TranslatorFragment) baseFragment).clearCard.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                return;
            // Ticket message input: nothing is searched; the text is read when it is sent.
            case 3:
                return;
            case 0:
                BookListFragment bookListFragment = (BookListFragment) baseFragment;
                bookListFragment.query = editable.toString();
                // Each keystroke pushes the deadline to 1500 ms after now, and runPendingSearch
                // compares against it: a keystroke at t=0 sets 1500, so a check at 1000
                // reschedules and one at 1500 or later goes ahead.
                bookListFragment.searchDeadline = System.currentTimeMillis() + 1500;
                // Before the first load, items is null, so only the query and deadline are stored
                // and nothing is scheduled.
                if (bookListFragment.items == null) {
                    return;
                }
                PagedItemAdapter pagedItemAdapter = bookListFragment.adapter;
                // If placeholders already show or the adapter is loading, no new post is made; the
                // updated query and deadline stay in the fragment for whatever runs next.
                if (pagedItemAdapter.isPlaceholderShown() || pagedItemAdapter.loading) {
                    return;
                }
                bookListFragment.adapter.initPlaceholders();
                bookListFragment.adapter.notifyDataSetChanged();
                scheduleSearch(false);
                return;
            case 1:
                // The reminder screen's message, which AlarmReceiver reads; the music list also
                // passes 1 and falls through.
                if (baseFragment instanceof AlarmSettingsFragment) {
                    AppLoader.getSettings().putString("AlarmMessage", editable.toString());
                    return;
                }
            default:
                MusicListFragment musicListFragment = (MusicListFragment) baseFragment;
                musicListFragment.searchQuery = editable.toString();
                musicListFragment.lastUpdate = System.currentTimeMillis() + 1500;
                // Unlike the book branch, the music list is reset and scheduled with no null or
                // loading check.
                musicListFragment.adapter.resetItems();
                musicListFragment.adapter.notifyDataSetChanged();
                scheduleSearch(false);
                return;
        }
    }

    /**
     * The deadline check is strict, so a deadline equal to now goes ahead. After that, the code-1
     * runnable goes through AppUtils.runOnMainThread with the hosting activity, and the cast
     * throws if that host is not a LaunchActivity.
     */
    public void runPendingSearch() {
        int mode = this.mode;
        BaseFragment baseFragment = this.owner;
        switch (mode) {
            case 0:
                BookListFragment bookListFragment = (BookListFragment) baseFragment;
                if (bookListFragment.searchDeadline > System.currentTimeMillis()) {
                    scheduleSearch(true);
                    return;
                }
                LaunchActivity launchActivity = (LaunchActivity) bookListFragment.getActivity();
                DeferredAction2 mVar = new DeferredAction2(this, 1);
                AppUtils.runOnMainThread(launchActivity, mVar);
                return;
            default:
                MusicListFragment musicListFragment = (MusicListFragment) baseFragment;
                if (musicListFragment.lastUpdate > System.currentTimeMillis()) {
                    scheduleSearch(true);
                    return;
                }
                LaunchActivity launchActivityMusic = (LaunchActivity) musicListFragment.getActivity();
                ActionRunnable wVar = new ActionRunnable(this, 1);
                AppUtils.runOnMainThread(launchActivityMusic, wVar);
                return;
        }
    }
}
