/*
 * Serves two lists from one adapter, chosen by mode at construction: mode 0 shows avatar images
 * built from the profile's avatar path, and mode 1 shows the current quiz item's options as chips
 * followed by a trailing close chip. getItemCount, onCreateViewHolder and onBindViewHolder each
 * switch on mode, so the holder type created for a mode must match the cast in the bind. Taps go
 * through ClickDispatcher or ActionClickListener with an integer code. In mode 1, options whose id
 * is listed in items are collapsed rather than removed, so positions keep matching the option
 * list.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.ui2.CardItemHolder;
import app.ui2.QuizFragment;

import java.util.ArrayList;

import recycler.BaseViewHolder;
import recycler.BaseRecyclerAdapter;
import app.api.ApiClient;
import app.api.AppUtils;
import app.callbacks.ViewCallbacks;
import app.listeners.ClickDispatcher;
import app.model.AvatarUrl;
import app.model.LocalizedText;
import app.util.StringUtils;
import app.dialog.ActionClickListener;

public final class ChipAdapter extends BaseRecyclerAdapter {
    /**
     * Fixed at construction: 0 for the avatar list, 1 for the quiz options. Any value other than 0
     * takes the quiz branches.
     */
    public final int mode;
    /**
     * Holds the ViewCallbacks in mode 0 and the QuizFragment in mode 1. Only mode 1 casts it and
     * reads from it here.
     */
    public final Object source;
    /**
     * In mode 0 it holds AvatarUrl entries. In mode 1 it holds option ids as strings, which are
     * checked with contains, so an id stored as an Integer would never match.
     */
    public final ArrayList items;

    @Override
    public final int getItemCount() {
        // In mode 1 the count is one more than the option count, and the extra slot is the close
        // chip. With 4 options it returns 5, and position 4 is the close chip.
        switch (this.mode) {
            case 0:
                return this.items.size();
            default:
                return ((QuizFragment) this.source).currentItem.options.size() + 1;
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        switch (this.mode) {
            case 0:
                ImageViewHolder imageHolder =
                        (ImageViewHolder) baseViewHolder;
                AvatarUrl avatarUrl =
                        (AvatarUrl) this.items.get(position);
                // ApiClient loads the image into the holder's ImageView, and a tap is routed
                // through ClickDispatcher with code 3 and the bound AvatarUrl.
                ApiClient.loadImage(avatarUrl.url, imageHolder.image);
                ClickDispatcher clickDispatcher = new ClickDispatcher(this, 3, avatarUrl);
                imageHolder.container.setOnClickListener(clickDispatcher);
                break;

            default:
                CardItemHolder cardHolder =
                        (CardItemHolder) baseViewHolder;
                // The position just past the last option is the close chip. It is fully restyled
                // on every bind because a recycled holder may have shown an option or a collapsed
                // chip before.
                if (position == ((QuizFragment) this.source).currentItem.options.size()) {
                    // -2 is WRAP_CONTENT, with 4dp margins on every side.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(AppUtils.dpToPixels( 4.0f),
                            AppUtils.dpToPixels(4.0f), AppUtils.dpToPixels( 4.0f),
                            AppUtils.dpToPixels(4.0f));
                    cardHolder.cardView.setLayoutParams(layoutParams);
                    cardHolder.titleText.setText("×");
                    cardHolder.rowView.setOnClickListener(new ActionClickListener( 7, this));
                    cardHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0f);
                    cardHolder.titleText.setTextColor(AppUtils.getColorResource(2131099703));
                    int colorResource =  AppUtils.getColorResource(2131099723);
                    cardHolder.cardView.setCardBackgroundColor(colorResource);
                    // The bottom padding is a negative 2dp, unlike the 6dp used by option chips.
                    cardHolder.rowView.setPadding(AppUtils.dpToPixels( 13.0f),
                            AppUtils.dpToPixels(1.0f), AppUtils.dpToPixels( 13.0f),
                            -AppUtils.dpToPixels(2.0f));
                } else {
                    LocalizedText item =
                            ((QuizFragment) this.source).currentItem.options.get(position);
                    // An option whose id, as a string, is in items is shrunk to a 0x0 card with
                    // empty text instead of being removed, so position still indexes the option
                    // list directly.
                    if (this.items.contains("" + item.id)) {
                        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(0, 0);
                        cardHolder.cardView.setLayoutParams(layoutParams3);
                        cardHolder.titleText.setText("");
                        break;
                    } else {
                        // A visible option gets wrap-content size and margins back, since a
                        // recycled holder may come from a collapsed chip. A tap sends code 27 with
                        // the option.
                        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
                        layoutParams4.setMargins(AppUtils.dpToPixels( 4.0f),
                                AppUtils.dpToPixels(4.0f), AppUtils.dpToPixels( 4.0f),
                                AppUtils.dpToPixels(4.0f));
                        cardHolder.cardView.setLayoutParams(layoutParams4);
                        cardHolder.titleText.setText(item.getText());
                        ClickDispatcher clickDispatcher2 = new ClickDispatcher(this, 27, item);
                        cardHolder.rowView.setOnClickListener(clickDispatcher2);
                        cardHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                        cardHolder.titleText.setTextColor(AppUtils.getColorResource(2131099706));
                        int colorResource2 =  AppUtils.getColorResource(2131099722);
                        cardHolder.cardView.setCardBackgroundColor(colorResource2);
                        cardHolder.rowView.setPadding(AppUtils.dpToPixels( 12.0f),
                                AppUtils.dpToPixels(6.0f), AppUtils.dpToPixels( 12.0f),
                                AppUtils.dpToPixels(6.0f));
                        break;
                    }
                }
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView viewGroup, int i) {
        switch (this.mode) {
            case 0:
                // Mode 0 rows keep the container that takes clicks and the ImageView for the
                // avatar.
                View inflate = StringUtils.inflate( viewGroup, 2131493025, viewGroup, false);
                ImageViewHolder imageViewHolder = new ImageViewHolder(inflate);
                imageViewHolder.container = (RelativeLayout) inflate.findViewById(R.id.containerLayout);
                imageViewHolder.image = (ImageView) inflate.findViewById(R.id.imageView);
                return imageViewHolder;

            default:
                // Mode 1 chips keep the card for size and color, the clickable row, and the title
                // text.
                View inflate2 = StringUtils.inflate(viewGroup, 2131493057, viewGroup, false);
                CardItemHolder itemHolder = new CardItemHolder(inflate2);
                itemHolder.cardView = (CardView) inflate2.findViewById(R.id.cardContainer);
                itemHolder.rowView = inflate2.findViewById(R.id.row);
                itemHolder.titleText = (ThemeTextView) inflate2.findViewById(R.id.txtTitle);
                return itemHolder;
        }
    }

    /**
     * Avatar mode fills items with 172 AvatarUrl entries numbered 1 to 172, each carrying the
     * current profile's avatarPath, which is read from AppLoader once per entry.
     */
    public ChipAdapter(ViewCallbacks viewCallback) {
        super();
        this.mode = 0;
        this.source = viewCallback;
        this.items = new ArrayList<>();

        for (int i = 1; i <= 172; i++) {
            items.add(new AvatarUrl(i, AppLoader.getProfile().avatarPath));
        }
    }

    /**
     * Quiz mode starts with no ids in items, so every option is shown until ids are added.
     */
    public ChipAdapter(QuizFragment quizFragment) {
        super();
        this.mode = 1;
        this.source = quizFragment;
        this.items = new ArrayList<>();
    }
}
