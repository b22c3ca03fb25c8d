package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the app's list adapters: subclasses create rows for the RecyclerView they are shown in.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /** Set while a reload of the list is under way, so that no second one starts. */
    public boolean pendingRefresh;

    public abstract BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast holds when RecyclerView itself calls this method, since it passes itself as the
        // parent.
        BaseViewHolder holder = onCreateViewHolder((RecyclerView) parent, viewType);
        holder.viewType = viewType;
        return holder;
    }
}
