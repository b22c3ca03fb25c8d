/*
 * Lists BookmarkItem words in a RecyclerView, one row per list entry, numbered from 1. Each bind
 * gives the row two ActionClickListener3 instances (type 0 on the move button, type 1 on the
 * delete button) that capture this adapter, the item and its position. The items list and db are
 * shared with MoveClickListener, which writes the move, removes the entry from items, calls
 * notifyItemsChanged and reports the new size to counter.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.database.ContentDatabase;
import app.model.BookmarkItem;
import app.ui2.EmptyStateListener;

import app.util.StringUtils;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import java.util.ArrayList;

public final class BookmarkAdapter extends BaseRecyclerAdapter {

    /**
     * When this is 7, rows hide the delete button; 7 is also the value the delete confirmation
     * passes to moveTo.
     */
    public int filter;

    public LaunchActivity activity;

    public ContentDatabase db;

    public EmptyStateListener counter;

    /**
     * Holds BookmarkItem entries whose indexes must stay equal to adapter positions, because
     * listeners remove entries by the position captured at bind time.
     */
    public ArrayList items;

    public BookmarkAdapter(LaunchActivity activity, ArrayList items, ContentDatabase db, int filter, EmptyStateListener counter) {
        this.activity = activity;
        this.items = items;
        this.db = db;
        this.filter = filter;
        this.counter = counter;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // The inflated row must contain the four view IDs looked up below, since onBindViewHolder
        // uses all four fields without null checks.
        View view = StringUtils.inflate(parent, 2131493044, parent, false);
        IconItemViewHolder holder = new IconItemViewHolder(view);
        holder.tvNo = (ThemeTextView) view.findViewById(R.id.item_number);
        holder.tvKeyword = (ThemeTextView) view.findViewById(R.id.item_title);
        holder.btnMove = (IcoView) view.findViewById(R.id.btn_move);
        holder.btnDelete = (IcoView) view.findViewById(R.id.btn_delete);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IconItemViewHolder viewHolder = (IconItemViewHolder) holder;
        BookmarkItem item = (BookmarkItem) items.get(position);
        // Shows a 1-based number, so position 0 displays "1".
        viewHolder.tvNo.setText((position + 1) + "");
        viewHolder.tvKeyword.setText(item.word);
        // New listeners on every bind keep the captured position in step with the row's current
        // binding.
        viewHolder.btnMove.setOnClickListener(new ActionClickListener3(this, item, position, 0));
        viewHolder.btnDelete.setOnClickListener(new ActionClickListener3(this, item, position, 1));

        // Both branches set visibility because holders are recycled, and a holder hidden for one
        // filter must be shown again for another.
        if (filter == 7) {
            viewHolder.btnDelete.setVisibility(View.GONE);
        } else {
            viewHolder.btnDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Refreshes every row, so after a removal the later rows are rebound with their new numbers
     * and positions.
     */
    public void notifyItemsChanged() {
        notifyDataSetChanged();
    }

}
