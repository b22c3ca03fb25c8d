package app.ui;

import android.widget.LinearLayout;

import com.evnoza.garvalia.components.ThemeTextView;

import app.model.Order;
import app.model.PlanHeader;

import java.util.ArrayList;

/**
 * Builds, off the main thread, the detail row of each new order (the titles of the plans it
 * bought, named by the cart screen's plan headers), adds them to the adapter's visibleItems and
 * then hands done to the main thread.
 */
public final class OrderRowsTask implements Runnable {
    public final HistoryAdapter adapter;
    public final ArrayList orders;
    public final Runnable done;
    public final int kind;

    public OrderRowsTask(HistoryAdapter adapter, ArrayList orders, Runnable done, int kind) {
        this.adapter = adapter;
        this.orders = orders;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The row views are built on this thread but reach the adapter only on the UI thread
        // below.
        ArrayList rows = new ArrayList();
        for (Object o : orders) {
            LinearLayout row = new LinearLayout(adapter.activity);
            row.setOrientation(LinearLayout.VERTICAL);
            // Each plan entry must be a String key. An order with no plans gets an empty row.
            for (Object plan : ((Order) o).plans) {
                ThemeTextView text = new ThemeTextView(adapter.activity);
                text.setText(titleOf((String) plan));
                row.addView(text);
            }
            rows.add(row);
        }
        // visibleItems changes only on the UI thread. The rows are added before done runs, and the
        // list is notified after it.
        adapter.activity.runOnUiThread(() -> {
            adapter.visibleItems.addAll(rows);
            done.run();
            adapter.notifyDataSetChanged();
        });
    }

    /** The plan header's title for key, or key itself. */
    private String titleOf(String key) {
        // With no itemViews, every plan shows its raw key. When several headers share a key, the
        // first one wins.
        if (adapter.itemViews != null)
            for (Object h : adapter.itemViews)
                if (h instanceof PlanHeader && ((PlanHeader) h).key.equals(key))
                    return ((PlanHeader) h).title;
        return key;
    }
}
