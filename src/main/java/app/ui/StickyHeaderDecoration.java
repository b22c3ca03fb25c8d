/*
 * Draws a floating date header over a RecyclerView backed by a MessageAdapter. On each draw,
 * onDrawOver takes the last visible position and inflates a header for the nearest item flagged
 * visible. It measures and lays out that header by hand, then draws it either at the top edge or
 * pushed up by the next header row. getHeaderView also hides the in-list card that matches the
 * pinned header and records its index as pendingCount. When the row under the header differs from
 * pendingCount, a SwitchRunnable is posted after 1.5 seconds, replacing any earlier post.
 */
package app.ui;

import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.model.RecentItem;
import app.task.SwitchRunnable;
import app.util.StringUtils;

import java.util.ArrayList;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * The adapter whose items, attachedViews, host layout manager and pendingCount are read here;
     * getHeaderView also writes pendingCount.
     */
    public MessageAdapter state;
    public Handler handler;
    public boolean pinned;
    /**
     * When false, onDrawOver draws nothing at all.
     */
    public boolean enabled;
    /**
     * When true, the next onDrawOver call draws nothing and resets the flag.
     */
    public boolean skipNext;

    /**
     * Returns the child whose vertical span contains y, with the top included and the bottom
     * excluded, or null if there is none. Example: a child spanning 40 to 100 matches y=40 but not
     * y=100.
     */
    public static View findChildAt(int i, RecyclerView recyclerView) {
        for (int i2 = 0; i2 < recyclerView.getChildCount(); i2++) {
            View childAt = recyclerView.getChildAt(i2);
            if (childAt.getBottom() > i && childAt.getTop() <= i) {
                return childAt;
            }
        }
        return null;
    }

    /** Inflates the header for the first visible item at or after the given position. */
    public final View getHeaderView(int i, RecyclerView recyclerView) {
        MessageAdapter messageAdapter;
        ArrayList items;
        // Walks forward from i until an item is flagged visible or i reaches the last index.
        // Example: if only item 5 is flagged and i starts at 2, the loop stops at 5; with no flag
        // at all it stops at size minus 1. An empty list leaves i one past the start, and the
        // range check below guards that.
        do {
            messageAdapter = this.state;
            ArrayList list = messageAdapter.items;
            boolean visible = list.size() == 0 ? false : ((RecentItem) list.get(i)).visible;
            items = messageAdapter.items;
            if (visible) {
                break;
            }
            i++;
        } while (i < items.size() - 1);
        // The attached card whose tag equals the chosen index is hidden only while the list is not
        // showing its last item, and that index is stored as pendingCount. Every other card is
        // made visible again.
        for (int i2 = 0; i2 < messageAdapter.attachedViews.size(); i2++) {
            View view = (CardView) messageAdapter.attachedViews.get(i2);
            if (view.getTag().equals(i)) {
                if (messageAdapter.host.linearManager.findLastVisibleItemPosition() < items.size() - 1) {
                    messageAdapter.pendingCount = i;
                    view.setVisibility(View.INVISIBLE);
                }
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        // A new header view is inflated on every call. Its date and background are set only when
        // the index is within items.
        View inflate = StringUtils.inflate(recyclerView, R.layout.item_date_header, recyclerView, false);
        ArrayList arrayList = messageAdapter.items;
        if (arrayList.size() != 0 && arrayList.size() > i) {
            RecentItem recentItem = (RecentItem) arrayList.get(i);
            ((CardView) inflate.findViewById(R.id.date_card)).setBackground(messageAdapter.bubbleBackgroundAlt);
            ((ThemeTextView) inflate.findViewById(R.id.date_value)).setText(recentItem.formatDate());
        }
        return inflate;
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView) {
        if (!this.enabled) {
            return;
        }
        boolean z = this.skipNext;
        if (z) {
            this.skipNext = false;
            return;
        }
        // Despite the local name, this is the last visible position; it is -1 when nothing is laid
        // out.
        int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // This header is inflated only for its bottom. It has not been laid out, so the bottom is
        // 0, and findChildAt therefore probes the row at the top edge.
        int measuredHeight = firstVisible == -1 ? 0 : getHeaderView(firstVisible, recyclerView).getBottom();
        View findChildAt = findChildAt(measuredHeight, recyclerView);
        RecyclerView.ViewHolder holder = findChildAt == null ? null : recyclerView.getChildViewHolder(findChildAt);
        int position = holder == null ? -1 : holder.getAdapterPosition();
        MessageAdapter messageAdapter = this.state;
        // If the top row is not the pending one, any queued task is replaced by a new one delayed
        // 1500 ms; otherwise queued work is just cancelled.
        if (position != messageAdapter.pendingCount) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.postDelayed(new SwitchRunnable(this, 7, recyclerView), 1500L);
        } else {
            this.skipNext = false;
            this.handler.removeCallbacksAndMessages(null);
        }
        if (firstVisible == -1) {
            return;
        }
        if (messageAdapter.items.size() == 0 || firstVisible > messageAdapter.items.size() - 1) {
            return;
        }
        View headerView = getHeaderView(firstVisible, recyclerView);
        // 1073741824 is MeasureSpec.EXACTLY and 0 is UNSPECIFIED. The header's width is fixed to
        // the list width minus padding, while its height follows its own layout params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), 1073741824);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), 0);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), headerView.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(), headerView.getLayoutParams().height);
        headerView.measure(childWidthSpec, childHeightSpec);
        // Laying the header out at the origin makes getBottom return the measured height, which
        // the next lookup uses to find the row just below the header.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        View findChildAt2 = findChildAt(headerView.getBottom(), recyclerView);
        if (findChildAt2 == null) {
            return;
        }
        RecyclerView.ViewHolder holder2 = recyclerView.getChildViewHolder(findChildAt2);
        int position2 = holder2 == null ? -1 : holder2.getAdapterPosition();
        ArrayList items = messageAdapter.items;
        // position2 can be -1 for a child without a holder, so it is checked before get.
        if (items.size() != 0 && position2 != -1 && ((RecentItem) items.get(position2)).visible) {
            // The next header pushes the pinned one up.
            canvas.save();
            // Example: with a header height of 60 and the next header row's top at 40, the
            // translation is -20, sliding the pinned header partly off the top.
            canvas.translate(0.0f, findChildAt2.getTop() - headerView.getHeight());
            headerView.draw(canvas);
            canvas.restore();
        } else {
            canvas.save();
            // Otherwise the header is drawn at the top edge.
            canvas.translate(0.0f, 0.0f);
            headerView.draw(canvas);
            canvas.restore();
        }
    }
}
