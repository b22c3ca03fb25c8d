package app.emoji;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;

import app.api.AppUtils;
import app.callbacks.ViewCallbacks;
import app.host.HolderHost;
import app.ui.ActionClickListener2;

/**
 * The section tabs above the emoji grid: one tab per section, the one in view marked. A tap
 * scrolls the grid to that section (ActionClickListener2 kind 2 through the callbacks).
 */
public class HistoryAdapter extends RecyclerView.Adapter<HolderHost> {
    public final LaunchActivity activity;
    public final ViewCallbacks callbacks;
    /**
     * Adapter position of the marked tab; it starts at 0, so the first tab is marked until
     * setSelected runs.
     */
    public int selected;

    public HistoryAdapter(LaunchActivity activity, ViewCallbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    /**
     * Only the old and new tabs are redrawn, and nothing happens when the section is already
     * selected.
     */
    public void setSelected(int section) {
        if (section == selected)
            return;
        int old = selected;
        selected = section;
        notifyItemChanged(old);
        notifyItemChanged(section);
    }

    @Override
    public int getItemCount() {
        // One tab per section; BLOCKS must have an entry for every position, as binding indexes it
        // by position.
        return EmojiAdapter.SECTIONS.length;
    }

    @Override
    public HolderHost onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20.0F);
        view.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.dpToPixels(48.0F), AppUtils.dpToPixels(40.0F)));
        return new HolderHost(view, this);
    }

    @Override
    public void onBindViewHolder(HolderHost holder, int position) {
        TextView view = (TextView) holder.itemView;
        int[] block = EmojiAdapter.BLOCKS[position];
        // The most-used tab shows a star; the others their block's first emoji.
        view.setText(block.length == 0 ? "\u2605" : new String(Character.toChars(block[0])));
        view.setAlpha(position == selected ? 1.0F : 0.4F);
        // A new listener on every bind, so a recycled tab always scrolls to its current position.
        view.setOnClickListener(new ActionClickListener2(holder, position, 2));
    }
}
