/*
 * RecyclerView item-touch listener that blocks an activity-wide gesture while a finger is down on
 * the list and allows it again when the finger lifts. type picks both the target's class and the
 * flag. Type 0 expects a PagedItemAdapter and sets swipeEnabled through its CategoryFragment; type
 * 1 expects a ProfileFragment and any other value a ProfileLoadCallback, and both of these set
 * gestureEnabled. It never intercepts, so the list keeps handling every touch.
 */
package app.ui2;

import android.view.MotionEvent;

import com.evnoza.garvalia.LaunchActivity;

import androidx.recyclerview.widget.RecyclerView;

public final class TouchDispatcher implements RecyclerView.OnItemTouchListener {
    public final int type;
    /**
     * Must match the class that type casts to, or onInterceptTouchEvent throws ClassCastException.
     */
    public final Object target;

    public TouchDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Left empty: RecyclerView routes events here only after onInterceptTouchEvent returns true,
     * which it never does.
     */
    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0:
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, such as moves, leave
                // the flag unchanged.
                if (motionEvent.getAction() == 0) {
                    ((LaunchActivity) ((CategoryFragment) ((PagedItemAdapter) obj).source).getActivity()).swipeEnabled = false;
                }
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                ((LaunchActivity) ((CategoryFragment) ((PagedItemAdapter) obj).source).getActivity()).swipeEnabled = true;
                return false;
            case 1:
                if (motionEvent.getAction() == 0) {
                    ((LaunchActivity) ((ProfileFragment) obj).getActivity()).gestureEnabled = false;
                }
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                ((LaunchActivity) ((ProfileFragment) obj).getActivity()).gestureEnabled = true;
                return false;
            default:
                if (motionEvent.getAction() == 0) {
                    ((LaunchActivity) ((ProfileLoadCallback) obj).fragment.getActivity()).gestureEnabled = false;
                }
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                ((LaunchActivity) ((ProfileLoadCallback) obj).fragment.getActivity()).gestureEnabled = true;
                return false;
        }
    }
}
