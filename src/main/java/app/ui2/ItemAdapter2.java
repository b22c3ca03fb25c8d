/*
 * Shows a QuizFragment's options as cards. It draws either the fragment's live option list or,
 * when paired, linked copies of it. Copies that share a group store each other's id in sortIndex.
 * When a bound card's sortIndex names another item, the card shows both texts and adds that item's
 * id to excludedIds, so the partner collapses to zero size if it is bound afterwards. Card colour
 * follows textDecoded, matched, sortIndex and whether the question was attempted, and every row
 * click goes to ClickDispatcher with code 28 and the item.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.listeners.ClickDispatcher;
import app.model.LocalizedText;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.view.ViewInflater;

import com.evnoza.garvalia.R;

import java.util.ArrayList;

public final class ItemAdapter2 extends BaseRecyclerAdapter {
    public final boolean paired;
    public int selectedId  = -1;
    /**
     * Filled only in paired mode; otherwise getItems reads the fragment's list instead.
     */
    public final ArrayList pairs      = new ArrayList();
    /**
     * Ids are stored as strings, so contains only matches when entries are added in the same "" +
     * id form.
     */
    public final ArrayList excludedIds = new ArrayList();
    public final QuizFragment source;

    public ItemAdapter2(QuizFragment source, boolean showPairs) {
        this.source = source;
        this.paired = showPairs;

        if (paired) {
            for (int i = 0; i < source.currentItem.options.size(); i++) {
                LocalizedText src = source.currentItem.options.get(i);
                // Edits to sortIndex and matched below land on these new objects, not on the
                // fragment's own options.
                pairs.add(new LocalizedText(src.id, src.group, src.categoryId, src.rank, src.encodedText, src.matched));
            }
            // Because j also takes the value i, every copy matches itself, so all copies end with
            // textDecoded and matched true. Take a group with ids 5 then 8: the later writes leave
            // the first with sortIndex 8 and the second with sortIndex 8, its own id.
            for (int i = 0; i < pairs.size(); i++) {
                for (int j = 0; j < pairs.size(); j++) {
                    if (((LocalizedText) pairs.get(i)).group == ((LocalizedText) pairs.get(j)).group) {
                        ((LocalizedText) pairs.get(i)).sortIndex = ((LocalizedText) pairs.get(j)).id;
                        ((LocalizedText) pairs.get(i)).textDecoded = true;
                        ((LocalizedText) pairs.get(i)).matched = true;
                        ((LocalizedText) pairs.get(j)).sortIndex = ((LocalizedText) pairs.get(i)).id;
                        ((LocalizedText) pairs.get(j)).textDecoded = true;
                        ((LocalizedText) pairs.get(j)).matched = true;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() { return getItems().size(); }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        CardItemHolder h = (CardItemHolder) holder;
        LocalizedText item = (LocalizedText) getItems().get(position);

        // Collapsing to 0x0 with blank text hides a partner without removing it; the else branch
        // restores the size and margins for recycled holders.
        if (excludedIds.contains("" + item.id)) {
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
            h.cardView.setLayoutParams(params);
            h.titleText.setText("");
        } else {
            ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = AppUtils.dpToPixels(4);
            params.setMargins(margin, margin, margin, margin);
            h.cardView.setLayoutParams(params);

            // A sortIndex of -1, or any id not in the list, gives null, and a self-reference gives
            // the item itself; both cases show the single text.
            LocalizedText option = findItemById(item.sortIndex);
            if (option != null && option != item) {
                excludedIds.add("" + option.id);
                h.titleText.setText(item.getText() + " | " + option.getText());
            } else {
                h.titleText.setText(item.getText());
            }
        }

        if (item.textDecoded) {
            // Paired mode and attempted questions colour by matched; otherwise a decoded item
            // colours by whether it has a partner (-1 meaning none).
            if (paired || source.currentItem.attempted) {
                if (item.matched)
                    h.cardView.setCardBackgroundColor(AppUtils.getColorResource(R.color.PastelPink));
                else
                    h.cardView.setCardBackgroundColor(AppUtils.getColorResource(R.color.SkyBlue));
            } else {
                if (item.sortIndex == -1)
                    h.cardView.setCardBackgroundColor(AppUtils.getColorResource(R.color.PastelMustard));
                else
                    h.cardView.setCardBackgroundColor(AppUtils.getColorResource(R.color.PastelSky));
            }
        } else {
            h.cardView.setCardBackgroundColor(AppUtils.getColorResource(R.color.PastelSky));
        }

        h.rowView.setOnClickListener(new ClickDispatcher(this, 28, item));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        View itemView = ViewInflater.inflate(parent, R.layout.cardlayout_item2, parent, false);
        CardItemHolder holder = new CardItemHolder(itemView);
        holder.cardView  = itemView.findViewById(R.id.quiz_card_view);
        holder.rowView   = itemView.findViewById(R.id.quiz_item_container);
        holder.titleText = itemView.findViewById(R.id.quiz_card_title);
        return holder;
    }

    /**
     * Redraws the row of the item with this id (not a position); an unknown id redraws nothing.
     */
    public void removeById(int idx) {
        int position = -1;
        for (int i = 0; i < getItems().size(); i++) {
            if (((LocalizedText) getItems().get(i)).id == idx) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < getItems().size())
            notifyItemChanged(position);
    }

    /**
     * In unpaired mode this is the fragment's live list, so the item count and bindings follow
     * changes made there.
     */
    public ArrayList getItems() { return paired ? pairs : source.currentItem.options; }

    /**
     * Linear scan where the first item with that id wins; null when none matches.
     */
    public LocalizedText findItemById(int id) {
        for (int i = 0; i < getItems().size(); i++) {
            LocalizedText item = (LocalizedText) getItems().get(i);
            if (item.id == id)
                return item;
        }
        return null;
    }
}
