/*
 * Touch listener for a list in a CardViewHolder that sets the activity's swipeEnabled flag from
 * where that list is scrolled. On each touch it takes the completely visible item at the list's
 * leading edge, turns swiping on only when that is the first item, or the last item in Farsi, and
 * off otherwise. Lifting the finger turns swiping back on. It never consumes the event.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.AppUtils;
import com.evnoza.garvalia.LaunchActivity;

public final class ScrollTouchListener implements View.OnTouchListener {
    public final PagedItemAdapter owner;
    public final LinearLayoutManager layoutManager;
    public final CardViewHolder recyclerView;

    public ScrollTouchListener(PagedItemAdapter pagedItemAdapter, LinearLayoutManager linearLayoutManager, CardViewHolder cardViewHolder) {
        this.owner = pagedItemAdapter;
        this.layoutManager = linearLayoutManager;
        this.recyclerView = cardViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PagedItemAdapter pagedItemAdapter = this.owner;
        pagedItemAdapter.getClass();
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        // In Farsi the leading edge is tracked by the last completely visible position instead of
        // the first.
        int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (AppUtils.isFarsi()) {
            firstPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        int position = firstPosition;
        BaseFragment baseFragment = pagedItemAdapter.source;
        // -1 means no item is completely visible, and then the flag is left as it was.
        if (position >= 0) {
            if (AppUtils.isFarsi()) {
                boolean atEnd = false;
                if (position == this.recyclerView.recyclerView.getAdapter().getItemCount() - 1) {
                    atEnd = true;
                }
                ((LaunchActivity) ((CategoryFragment) baseFragment).getActivity()).swipeEnabled = atEnd;
            } else if (position == 0) {
                ((LaunchActivity) ((CategoryFragment) baseFragment).getActivity()).swipeEnabled = true;
            } else {
                ((LaunchActivity) ((CategoryFragment) baseFragment).getActivity()).swipeEnabled = false;
            }
        }
        motionEvent.getAction();
        // Action 1 is ACTION_UP: swiping is re-enabled when the finger lifts, whatever the
        // position check set.
        if (motionEvent.getAction() != 1) {
            return false;
        }
        ((LaunchActivity) ((CategoryFragment) baseFragment).getActivity()).swipeEnabled = true;
        // Returning false lets the view handle the touch as usual.
        return false;
    }
}
