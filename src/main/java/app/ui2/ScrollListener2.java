package app.ui2;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the selected value in the second adapter in step with the emoji item at the position
 * findFirstVisibleItemPosition returns; kind 0 is a TicketFragment, any other a TranslatorFragment.
 */
public final class ScrollListener2 extends RecyclerView.OnScrollListener {

    public final int kind;
    public final BaseFragment fragment;
    public final GridLayoutManager layoutManager;

    public ScrollListener2(BaseFragment f, GridLayoutManager m, int kind) {
        this.kind = kind;
        this.fragment = f;
        this.layoutManager = m;
    }
    
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int pos = layoutManager.findFirstVisibleItemPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        switch (this.kind) {
            case 0:
                TicketFragment t = (TicketFragment) fragment;
                // The position indexes emojiAdapter.items directly and is not checked against the
                // list size.
                t.searchAdapter.setSelected(t.emojiAdapter.items.get(pos).value);
                break;
            default:
                TranslatorFragment tt = (TranslatorFragment) fragment;
                tt.historyAdapter.setSelected(tt.emojiAdapter.items.get(pos).value);
                break;
        }
    }
}
