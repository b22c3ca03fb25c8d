/*
 * Receives lesson list results for one page of a LevelPagerFragment, found by index in its
 * pagerAdapter's fragments. On success the page's list is replaced and redrawn; on failure a
 * DeferredAction is scheduled.
 */
package app.ui2;

import com.evnoza.garvalia.LaunchActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.callback.DialogCallback;
import tasks.DeferredAction;
import app.api.AppUtils;

public final class LessonListCallback extends DialogCallback {
    public final LevelPagerFragment fragment;
    public final int index;

    public LessonListCallback(LevelPagerFragment levelPagerFragment, int index) {
        fragment = levelPagerFragment;
        this.index = index;
    }

    @Override
    public final void onDownloadFailed() {
        LevelPagerFragment levelPagerFragment = fragment;
        int i = index;
        // Each link is null-checked before pendingRefresh is cleared. The retry action is posted
        // after TimeUnit.SECONDS.toMillis(3), that is 3000 ms, whether or not the page exists.
        if (levelPagerFragment.pagerAdapter != null && levelPagerFragment.pagerAdapter.fragments.get(i) != null && ((AdapterListFragment) levelPagerFragment.pagerAdapter.fragments.get(i)).adapter != null) {
            ((AdapterListFragment) levelPagerFragment.pagerAdapter.fragments.get(i)).adapter.pendingRefresh = false;
        }
        AppUtils.postDelayed((LaunchActivity) levelPagerFragment.getActivity(), new DeferredAction(this, i, 2), TimeUnit.SECONDS.toMillis(3));
    }

    @Override
    public final void onSeasonsLoaded(ArrayList arrayList) {
        LevelPagerFragment levelPagerFragment = fragment;
        AdapterListFragment adapterListFragment = (AdapterListFragment) levelPagerFragment.pagerAdapter.fragments.get(index);
        // The adapter's list is cleared and refilled in place, so the adapter keeps the same list
        // object; this path assumes the page fragment and its adapter already exist.
        ArrayList arrayList2 = adapterListFragment.adapter.lessons;
        arrayList2.clear();
        arrayList2.addAll(arrayList);
        adapterListFragment.adapter.notifyDataSetChanged();
        final LessonListAdapter lessonListAdapter = ((AdapterListFragment) levelPagerFragment.pagerAdapter.fragments.get(index)).adapter;
        lessonListAdapter.pendingRefresh = false;
    }

}
