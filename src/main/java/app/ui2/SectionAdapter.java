/*
 * Serves three lists of a ProfileFragment with one adapter class, choosing the list by the type
 * given at construction. Type 0 shows exchangeRates as ReadingLevel buttons with the sortOrder
 * position highlighted. Type 1 shows extraItems as banner images. Any other type shows
 * selectedItems as CartItem buttons. Item count, holder creation and binding all switch on the
 * same type, so each instance always pairs its list with the matching holder. Clicks go to
 * app.ui.ActionClickListener2 for levels and to ClickDispatcher with code 25 for banners and 26
 * for cart items.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.AppUtils;
import app.listeners.ClickDispatcher;
import app.model.Banner;
import app.model.CartItem;
import app.model.ReadingLevel;
import app.ui.ActionClickListener2;
import com.evnoza.garvalia.components.ThemeButton;
import helpers.LayoutHelper;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public final class SectionAdapter extends BaseRecyclerAdapter {
    /**
     * Fixed for the adapter's lifetime; it picks both the backing list and the holder class.
     */
    public final int type;
    public final ProfileFragment owner;
    /**
     * getItemCount reads its lists from data while binding reads from owner, so when two different
     * fragments are passed their lists must have matching sizes.
     */
    public final ProfileFragment data;

    public SectionAdapter(ProfileFragment profileFragment, ProfileFragment profileFragment2, int i) {
        this.type = i;
        this.owner = profileFragment;
        this.data = profileFragment2;
    }

    @Override // recycler.BaseRecyclerAdapter
    public final int getItemCount() {
        int i = this.type;
        ProfileFragment profileFragment = this.data;
        // Any type other than 0 and 1 counts selectedItems, matching the default branches below.
        switch (i) {
            case 0:
                return profileFragment.exchangeRates.size();
            case 1:
                return profileFragment.extraItems.size();
            default:
                return profileFragment.selectedItems.size();
        }
    }

    @Override // recycler.BaseRecyclerAdapter
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        int type = this.type;
        switch (type) {
            case 0: {
                View view;
                PlanFooterHolder planFooterHolder = new PlanFooterHolder(view = LayoutHelper.inflate(recyclerView, 2131493051, recyclerView, false));
                LinearLayout linearLayout = (LinearLayout) view.findViewById(2131299224);
                planFooterHolder.actionButton = (ThemeButton) view.findViewById(2131296449);
                return planFooterHolder;
            }
            case 1: {
                View view;
                ImageViewHolder imageViewHolder = new ImageViewHolder(view = LayoutHelper.inflate(recyclerView, 2131493052, recyclerView, false));
                imageViewHolder.root = view.findViewById(2131299145);
                imageViewHolder.image = (ImageView) view.findViewById(2131299144);
                return imageViewHolder;
            }
            default: {
                View view;
                ActionViewHolder actionViewHolder = new ActionViewHolder(view = LayoutHelper.inflate(recyclerView, 2131493058, recyclerView, false));
                actionViewHolder.container = (LinearLayout) view.findViewById(2131299224);
                actionViewHolder.button = (ThemeButton) view.findViewById(2131296449);
                return actionViewHolder;
            }
        }
    }

    @Override // recycler.BaseRecyclerAdapter
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        int type = this.type;
        ProfileFragment profileFragment = this.owner;
        switch (type) {
            case 0: {
                PlanFooterHolder planFooterHolder = (PlanFooterHolder) baseViewHolder;
                ReadingLevel readingLevel = (ReadingLevel) profileFragment.exchangeRates.get(i);
                // The button at sortOrder gets the highlighted colour pair and every other button
                // the plain pair; both branches run so a recycled button never keeps a stale
                // highlight.
                if (i == profileFragment.sortOrder) {
                    planFooterHolder.actionButton.setTitleColor(AppUtils.getColorResource(2131099722));
                    planFooterHolder.actionButton.setButtonColor(AppUtils.getColorResource(2131099714));
                } else {
                    planFooterHolder.actionButton.setTitleColor(AppUtils.getColorResource(2131099706));
                    planFooterHolder.actionButton.setButtonColor(AppUtils.getColorResource(2131099700));
                }
                // The button shows the level's pagesLabel with a fixed prefix removed; at 600
                // pages or more the title is replaced by a string resource, for example 600 pages
                // gives the resource and 599 keeps the label.
                planFooterHolder.actionButton.setTitle(readingLevel.pagesLabel().replace("\u0627\u0634\u062a\u0631\u0627\u06a9 ", ""));
                if (readingLevel.pages >= 600) {
                    planFooterHolder.actionButton.setTitle(AppUtils.getString(2131820922));
                }
                // This ActionClickListener2 is the app.ui class from the import, taking this
                // adapter, the position and code 5.
                planFooterHolder.actionButton.setOnClickListener(new ActionClickListener2(this, i, 5));
                return;
            }
            case 1: {
                ImageViewHolder imageViewHolder = (ImageViewHolder) baseViewHolder;
                Banner banner = (Banner) profileFragment.extraItems.get(i);
                // The image is loaded asynchronously from banner.imageUrl into the holder's view.
                ApiClient.loadImage(banner.imageUrl, imageViewHolder.image);
                imageViewHolder.root.setOnClickListener(new ClickDispatcher(this, 25, banner));
                return;
            }
            default: {
                ActionViewHolder actionViewHolder = (ActionViewHolder) baseViewHolder;
                CartItem cartItem = profileFragment.selectedItems.get(i);
                // Hidden items are collapsed to a 0 by 0 size rather than marked GONE; visible
                // items use -2, WRAP_CONTENT, for both dimensions, and each bind sets one of the
                // two so recycled rows stay correct.
                if (cartItem.visible) {
                    actionViewHolder.container.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                } else {
                    actionViewHolder.container.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                }
                actionViewHolder.button.setTitle(cartItem.title);
                actionViewHolder.button.setOnClickListener(new ClickDispatcher(this, 26, cartItem));
                return;
            }
        }
    }
}
