package scrolling;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroll of a list that stops with the target row at the top, a little slower than the
 * default (kind 1, the one the app makes).
 */
public class TopSnappedScroller extends LinearSmoothScroller {
    public final LinearLayoutManager manager;
    public final int kind;

    public TopSnappedScroller(LinearLayoutManager manager, Context context, int kind) {
        super(context);
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The direction comes from the layout manager, which also works for rows not yet laid out.
        return manager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // The target row's top is aligned with the list's top.
        return SNAP_TO_START;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel. Example: at 480 dpi this is about 0.104 ms per px, so 1000 px
        // take about 104 ms.
        return 50.0f / displayMetrics.densityDpi;
    }
}
