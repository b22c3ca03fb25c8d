package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of the app's lists; viewType is the type the row was created for.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by BaseRecyclerAdapter when the holder is created; 0 before that.
     */
    public int viewType;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
