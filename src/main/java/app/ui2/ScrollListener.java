/*
 * Watches the scroll state of a category list and updates LaunchActivity's swipeEnabled flag along
 * with the list's frozen layout and nested scrolling. Only kind 0 has behaviour: source is a
 * PagedItemAdapter whose source is a CategoryFragment, target is its LinearLayoutManager, and
 * extra is a CardViewHolder holding the list.
 */
package app.ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import com.evnoza.garvalia.LaunchActivity;

/**
 * One listener class for two uses: kind 0 is the category list, kind 1 the date picker month
 * pager (material's, left out of the build).
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Object source;
    public final Object target;
    public final Object extra;

    public ScrollListener(Object source, Object target, Object extra, int kind) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        int position;
        int kind = this.kind;
        Object extra = this.extra;
        // Any kind other than 0 does nothing.
        switch (kind) {
            case 0:
                // State 0 is the idle state; while scrolling, layout is frozen and nested
                // scrolling and swipe are switched off.
                boolean idle = state == 0;
                PagedItemAdapter pagedItemAdapter = (PagedItemAdapter) this.source;
                ((CategoryFragment) pagedItemAdapter.source).recyclerView.setLayoutFrozen(!idle);
                BaseFragment baseFragment = pagedItemAdapter.source;
                ((CategoryFragment) baseFragment).refreshLayout.setNestedScrollingEnabled(idle);
                ((LaunchActivity) ((CategoryFragment) baseFragment).getActivity()).swipeEnabled = idle;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
                position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (AppUtils.isFarsi()) {
                    // look for the last completely visible item instead
                    // None gives -1, which skips the swipe update below.
                    position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                }
                // This runs in every state, so it can overwrite the flag set above, e.g. a drag
                // with item 0 fully visible still ends with swipeEnabled true.
                if (position >= 0) {
                    // When AppUtils.isFarsi() is true, swipe is allowed only at the last item,
                    // e.g. 10 items with item 9 fully visible; otherwise it is allowed only at
                    // item 0.
                    if (AppUtils.isFarsi()) {
                        ((LaunchActivity) ((CategoryFragment) baseFragment).getActivity()).swipeEnabled =
                                position == ((CardViewHolder) extra).recyclerView.getAdapter().getItemCount() - 1;
                        return;
                    }
                    ((LaunchActivity) ((CategoryFragment) baseFragment).getActivity()).swipeEnabled = position == 0;
                    return;
                }
                return;
        }
    }
}
