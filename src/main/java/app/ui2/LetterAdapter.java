/*
 * Draws the answer options of the fragment's current quiz item as lettered cards and colors them
 * by state. Rows are read live from fragment.currentItem.options, so counts and colors follow that
 * item whenever rows are rebound. Before an attempt, only the flagged option gets an accent
 * stroke; after an attempt, matched options turn green and a flagged option that did not match
 * turns red. Each row's tap is sent with action code 6 to ActionClickListener2, and refreshItem
 * rebinds a single row after a change.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.R;

import app.model.LocalizedText;
import app.ui.ActionClickListener2;
import app.helper.HtmlBuilder;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.api.ResourceUtils;

public final class LetterAdapter extends BaseRecyclerAdapter {

    /**
     * Holds the index of the last option whose textDecoded flag was set when the adapter was
     * built, or -1 if none was; nothing in this class changes it afterwards.
     */
    public int selectedIndex = -1;
    public final QuizFragment fragment;

    public LetterAdapter(QuizFragment fragment) {

        this.fragment = fragment;

        for (int i=0; i < this.fragment.currentItem.options.size(); i++) {
            if (this.fragment.currentItem.options.get(i).textDecoded) {
                selectedIndex = i;
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.fragment.currentItem.options.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, final int position) {

        final WordViewHolder itemHolder = (WordViewHolder) holder;
        LocalizedText item = this.fragment.currentItem.options.get(position);

        // Positions 0 to 7 get letters A to H; every position from 8 up shows I.
        itemHolder.letterView.setText(position == 0 ? "A" : position == 1 ? "B" :
                position == 2 ? "C" : position == 3 ? "D" : position == 4 ? "E" :
                        position == 5 ? "F" : position == 6 ? "G" : position == 7 ? "H" : "I");
        itemHolder.wordView.setText(item.getText());

        if (this.fragment.currentItem.attempted) {

            // After an attempt, a matched option is green with white text and a white letter disk.
            // Its stroke is white when the option is also flagged, otherwise green so the stroke
            // blends into the card.
            if (item.matched) {

                itemHolder.shadowCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.greenTint));
                itemHolder.tintCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.greenTint));
                itemHolder.wordView.setTextColor(ResourceUtils.getColorResource(R.color.tintWhite));
                itemHolder.letterView.setTextColor(ResourceUtils.getColorResource(R.color.tintWhite));

                if (item.textDecoded) {
                    itemHolder.strokeCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.tintWhite));

                } else {
                    itemHolder.strokeCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.greenTint));
                }

                itemHolder.letterCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.tintWhite));

            } else if (item.textDecoded) {

                // A flagged option that did not match gets a pink card with red text, a red stroke
                // and a red letter disk.
                itemHolder.shadowCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.pinkTint));
                itemHolder.tintCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.pinkTint));
                itemHolder.wordView.setTextColor(ResourceUtils.getColorResource(R.color.redTint));
                itemHolder.letterView.setTextColor(ResourceUtils.getColorResource(R.color.redTint));
                itemHolder.strokeCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.redTint));
                itemHolder.letterCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.redTint));

            } else {

                // Options that are neither matched nor flagged keep the neutral card and accent
                // text.
                itemHolder.shadowCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.cardBackground));
                itemHolder.tintCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.cardBackground));
                itemHolder.wordView.setTextColor(ResourceUtils.getColorResource(R.color.accent));
                itemHolder.letterView.setTextColor(ResourceUtils.getColorResource(R.color.accent));
                itemHolder.strokeCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.cardBackground));
                itemHolder.letterCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.accent));

            }

        } else {

            // Before an attempt every option looks neutral, and only the flagged one shows an
            // accent stroke.
            itemHolder.shadowCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.cardBackground));
            itemHolder.tintCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.cardBackground));
            itemHolder.wordView.setTextColor(ResourceUtils.getColorResource(R.color.accent));
            itemHolder.letterView.setTextColor(ResourceUtils.getColorResource(R.color.accent));

            if (item.textDecoded) {
                itemHolder.strokeCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.accent));

            } else {
                itemHolder.strokeCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.cardBackground));
            }

            itemHolder.letterCard.setCardBackgroundColor(ResourceUtils.getColorResource(R.color.accent));

        }

        // Every card except the last gets a bottom margin of minus 16dp, so consecutive cards
        // overlap by that much; the last keeps a zero margin.
        ViewGroup.MarginLayoutParams cardMargin = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardMargin.setMargins(0,0,0, position == getItemCount() - 1 ? 0 : -ResourceUtils.dpToPixels(16));
        itemHolder.shadowCard.setLayoutParams(cardMargin);

        ActionClickListener2 clickListener = new ActionClickListener2(this, position, 6);
        itemHolder.rowView.setOnClickListener(clickListener);

    }

    /** Redraws the option row at this position after its selection changed. */
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int position) {

        View itemView = HtmlBuilder.inflate(recyclerView, R.layout.item_word_grid, recyclerView, false);

        WordViewHolder holder = new WordViewHolder(itemView);

        // View lookups are done once here and kept in the holder, so onBindViewHolder can reuse
        // them without searching the layout.
        holder.shadowCard = itemView.findViewById(R.id.shadow_card);
        holder.rowView = itemView.findViewById(R.id.row_host);
        holder.letterView = itemView.findViewById(R.id.buzzyTextView);
        holder.wordView = itemView.findViewById(R.id.progressTextView);
        holder.strokeCard = itemView.findViewById(R.id.strokeView);
        holder.tintCard = itemView.findViewById(R.id.tintView);
        holder.letterCard = itemView.findViewById(R.id.disk_letter);

        return holder;

    }

}
