package app.host;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.emoji.HistoryAdapter;

/** A section tab of the emoji panel, which knows its adapter. */
public final class HolderHost extends RecyclerView.ViewHolder {
    public final HistoryAdapter adapter;

    /**
     * Keeps the adapter so the tab's click listener, given only the holder, can reach it.
     */
    public HolderHost(View view, HistoryAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }
}
