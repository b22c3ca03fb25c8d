/*
 * Makes items of span type 1 fill a whole grid row and gives every other item one span. Mode 0
 * reads the types from a TicketFragment's emojiAdapter, and any other mode reads them from a
 * TranslatorFragment's.
 */
package app.ui2;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup {

    public final int mode;
    public final BaseFragment source;
    public final int spanCount;

    public SpanSizeLookupImpl(BaseFragment baseFragment, int spanCount, int mode) {
        this.mode = mode;
        this.source = baseFragment;
        this.spanCount = spanCount;
    }

    @Override
    public final int getSpanSize(int position) {
        // For example, with spanCount 4 an item of type 1 returns 4 and takes a full row, while
        // any other type returns 1 and shares the row.
        int s = 1;
        int i = spanCount;
        switch (mode) {
            case 0:
                int t = ((TicketFragment) source).emojiAdapter.getSpanType(position);
                if (t != 1)
                    s = 1;
                else
                    s = i;
                break;
            default:
                t = ((TranslatorFragment) source).emojiAdapter.getSpanType(position);
                if (t != 1)
                    s = 1;
                else
                    s = i;
                break;
        }
        return s;
    }
}
