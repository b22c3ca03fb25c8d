/*
 * Binds a list of CartItem rows, each a plan card whose look depends on the item's reading stats,
 * its selected flag and a parallel list of Boolean check marks. onBindViewHolder records each
 * holder and applies either colourful level styling (bindIcon) or grey disabled styling
 * (bindDisabled). It fills prices and labels through bindRow, and for items that reached all
 * levels it builds a summary line from the selected PlanHeader entries. The figures shown come
 * from CartItem.split with users and mode, and row taps go to a ClickDispatcher.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.api.AppUtils;
import app.dialog.DialogCallback;
import app.listeners.ClickDispatcher;
import app.model.CartItem;
import app.model.Discount;
import app.model.PlanHeader;
import app.model.ReadingStats;
import app.util.StringUtils;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

import java.util.ArrayList;

public final class ItemAdapter
extends BaseRecyclerAdapter {

   public Context context;
   /**
    * The rows to show; getItemCount and every bind read from this list by position.
    */
   public ArrayList<CartItem> items;
   /**
    * Each bound holder is added once, because the contains check skips a holder that is bound
    * again.
    */
   public ArrayList holders;
   /**
    * PlanHeader entries; the labels of the selected ones make up the summary text.
    */
   public ArrayList selections;
   /**
    * One Boolean per position; an index past the end of the list counts as unchecked.
    */
   public ArrayList checked;
   public DialogCallback listener;
   /**
    * Passed with mode to CartItem.split in bindRow.
    */
   public ArrayList users;
   public int mode;


   // Enabled rows of fully reached items use black text, everything else white.
   public static void setTextColors(BookmarkRowViewHolder holder, CartItem item, boolean enabled) {
      if(holder == null) {
         return;
      }

      int color;
      if(enabled) {
         if(item.stats.isAllLevelsReached()) {
            color = Color.parseColor("#000000");
         } else {
            color = Color.parseColor("#ffffff");
         }
      } else {
         color = Color.parseColor("#ffffff");
      }

      holder.subtitleView.setTextColor(color);
      holder.dateView.setTextColor(color);
      holder.countView.setTextColor(color);
      holder.primaryLabel.setTextColor(color);
      holder.secondaryLabel.setTextColor(color);
      holder.summaryText.setTextColor(color);
      holder.noteText.setTextColor(color);
   }

   @Override
   public final int getItemCount() {
      return this.items.size();
   }

   /**
    * Returns 0 for items whose stats report all levels reached and 1 otherwise; onCreateViewHolder
    * inflates the same layout for both.
    */
   @Override
   public final int getItemViewType(int position) {
      return this.items.get(position).stats.isAllLevelsReached()?0:1;
   }

   @Override
   public final void onBindViewHolder(BaseViewHolder viewHolder, int position) {
      BookmarkRowViewHolder holder = (BookmarkRowViewHolder)viewHolder;
      CartItem item = this.items.get(position);
      if(!this.holders.contains(holder)) {
         this.holders.add(holder);
      }

      this.bindIcon(holder, item);
      this.bindDisabled(holder, item);
      // A position counts as checked only when the list has an entry there and that entry is true.
      // A checked row gets level styling, which bindIcon greys again when the item is not
      // selected; any other row gets the grey style.
      if(this.checked.size() > position && ((Boolean)this.checked.get(position)).booleanValue()) {
         this.bindIcon(holder, item);
      } else {
         this.bindDisabled(holder, item);
      }

      this.bindRow(holder, item);
      ThemeTextView primaryLabel = holder.primaryLabel;
      // Both price labels are dimmed to 80% opacity.
      primaryLabel.setAlpha(0.8F);
      ThemeTextView secondaryLabel = holder.secondaryLabel;
      secondaryLabel.setAlpha(0.8F);
      // strike-through
      primaryLabel.setPaintFlags(primaryLabel.getPaintFlags() | 16);
      secondaryLabel.setPaintFlags(secondaryLabel.getPaintFlags() | 16);
      // 8 is View.GONE and 0 is View.VISIBLE, so the body is hidden for selected items and shown
      // for the rest.
      int bodyVisibility = item.selected ? 8 : 0;
      holder.bodyView.setVisibility(bodyVisibility);
      JustifiedTextView summaryText = holder.summaryText;
      if(item.stats.isAllLevelsReached()) {
         String summary = AppUtils.getString2(2131820743);

         for(int index = 0; index < this.selections.size(); ++index) {
            PlanHeader header = (PlanHeader)this.selections.get(index);
            if(header.selected) {
               String label = header.label;
               // Only the label at index 0 is joined without a separator. For example, with base B
               // and selected headers at 0 and 2 the result is B+label0+sep+label2, while with
               // selected headers only at 1 and 2 it is B+sep+label1+sep+label2.
               if(index == 0) {
                  summary = StringUtils.concat(summary, label);
               } else {
                  summary = new StringBuilder(summary).append(AppUtils.getString2(2131820764)).append(label).toString();
               }
            }
         }

         summaryText.setText(summary);
         summaryText.setVisibility(View.VISIBLE);
      } else {
         summaryText.setVisibility(View.GONE);
      }

      // Row taps go to a ClickDispatcher built with kind 5 and this item.
      ClickDispatcher dispatcher = new ClickDispatcher(this, 5, item);
      holder.rootView.setOnClickListener(dispatcher);
   }

   @Override
   public final BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
      // viewType is not used, so every row inflates the same layout and looks up its child views
      // once here rather than on each bind.
      View view = StringUtils.inflate(parent, 2131493048, parent, false);
      BookmarkRowViewHolder holder = new BookmarkRowViewHolder(view);
      holder.rootView = view.findViewById(2131299099);
      holder.bodyView = view.findViewById(2131299102);
      holder.iconView = (ImageView)view.findViewById(2131299098);
      holder.titleView = (ThemeTextView)view.findViewById(2131299118);
      holder.subtitleView = (ThemeTextView)view.findViewById(2131299115);
      holder.dateView = (ThemeTextView)view.findViewById(2131299114);
      holder.countView = (ThemeTextView)view.findViewById(2131299113);
      holder.actionsView = view.findViewById(2131299106);
      holder.primaryLabel = (ThemeTextView)view.findViewById(2131299110);
      holder.secondaryLabel = (ThemeTextView)view.findViewById(2131299109);
      holder.detailsView = view.findViewById(2131299104);
      holder.noteText = (JustifiedTextView)view.findViewById(2131299105);
      holder.footerView = view.findViewById(2131299107);
      holder.statusLabel = (ThemeTextView)view.findViewById(2131299108);
      holder.summaryText = (JustifiedTextView)view.findViewById(2131299103);
      return holder;
   }

   /**
    * The texts come from CartItem.split(item, users, mode), while the selected flag is read from
    * the original item.
    */
   public final void bindRow(BookmarkRowViewHolder holder, CartItem item) {
      CartItem split = CartItem.split(item, this.users, this.mode);
      long quantity = split.quantity;
      // 600 or more counts as unlimited
      boolean unlimited = quantity >= 600L;
      holder.titleView.setText(split.title);
      String subtitle;
      // Quantities above 1 use the first format resource and 0 or 1 use the second; for example 12
      // gives the first format filled with 12, with the digits then localised.
      if(quantity > 1L) {
         subtitle = AppUtils.toLocalDigits(AppUtils.getFormattedString(2131820844, Long.valueOf(quantity)));
      } else {
         subtitle = AppUtils.toLocalDigits(AppUtils.getFormattedString(2131820843, Long.valueOf(quantity)));
      }

      holder.subtitleView.setText(subtitle);
      Discount discount = split.discount;
      // Actions and footer are shown only for a selected item whose discount percent is non-zero;
      // a percent of 0 hides both even when the item is selected.
      if(item.selected && discount.percent != 0) {
         holder.actionsView.setVisibility(View.VISIBLE);
         holder.footerView.setVisibility(View.VISIBLE);
      } else {
         holder.actionsView.setVisibility(View.GONE);
         holder.footerView.setVisibility(View.GONE);
      }

      String label = discount.label;
      // A null or empty discount label hides the details section, yet the label is still written
      // into noteText below.
      if(label != null && !label.equals("")) {
         holder.detailsView.setVisibility(View.VISIBLE);
      } else {
         holder.detailsView.setVisibility(View.GONE);
      }

      // dateView gets formatPrice(true) and primaryLabel gets formatPrice(false), both passed
      // through toLocalDigits.
      holder.dateView.setText(AppUtils.toLocalDigits("" + split.formatPrice(true)));
      holder.primaryLabel.setText(AppUtils.toLocalDigits("" + split.formatPrice(false)));
      holder.statusLabel.setText("" + discount.percent);
      // Unlimited rows overwrite what was just set: the price label becomes the infinity sign, the
      // percent label a fixed "99", and the subtitle the plan-name resource, with a fixed prefix
      // when AppUtils.isFarsi() is true.
      if(unlimited) {
         holder.primaryLabel.setText("\u221e ");
         holder.statusLabel.setText("99");
         String plan = AppUtils.getString2(2131820922);
         if(AppUtils.isFarsi()) {
            holder.subtitleView.setText("\u0627\u0634\u062a\u0631\u0627\u06a9 " + plan);
         } else {
            holder.subtitleView.setText(plan);
         }
      }

      holder.noteText.setText(discount.label);
      // Premium profiles see the currency label on both units. Other profiles get one of two
      // string resources for each price, chosen by isLargePrice for that price.
      if(AppLoader.getProfile().isPremium()) {
         holder.countView.setText(AppUtils.getCurrencyLabel());
         holder.secondaryLabel.setText(AppUtils.getCurrencyLabel());
      } else {
         holder.countView.setText(AppUtils.getString2(split.isLargePrice(true) ? 2131820788 : 2131820731));
         holder.secondaryLabel.setText(AppUtils.getString2(split.isLargePrice(false) ? 2131820788 : 2131820731));
      }
   }

   /**
    * Counts the true entries in checked; for example [true, false, true] gives 2, and an empty
    * list gives 0.
    */
   public final int countChecked() {
      int count = 0;

      for(int index = 0; index < this.checked.size(); ++index) {
         if(((Boolean)this.checked.get(index)).booleanValue()) {
            ++count;
         }
      }

      return count;
   }

   /**
    * Picks an icon and background pair from the first level test that holds, in the order written.
    * Items that reached all levels, or that match no test, get the same default pair.
    */
   public final void bindIcon(BookmarkRowViewHolder holder, CartItem item) {
      if(holder == null) {
         return;
      }

      int iconRes;
      int backgroundRes;
      if(!item.stats.isAllLevelsReached()) {
         ReadingStats stats = item.stats;
         if(stats.isAtLeastLevelTwo()) {
            iconRes = 2131231027;
            backgroundRes = 2131230851;
         } else if(stats.isLevelThree()) {
            iconRes = 2131231030;
            backgroundRes = 2131230854;
         } else if(stats.isLevelFive()) {
            iconRes = 2131231024;
            backgroundRes = 2131230847;
         } else if(stats.isLevelFour()) {
            iconRes = 2131231026;
            backgroundRes = 2131230850;
         } else if(stats.isLevelSix()) {
            iconRes = 2131231031;
            backgroundRes = 2131230855;
         } else if(stats.isLevelSeven()) {
            iconRes = 2131231028;
            backgroundRes = 2131230852;
         } else if(stats.isLevelEight()) {
            iconRes = 2131231032;
            backgroundRes = 2131230856;
         } else if(stats.isLevelNine()) {
            iconRes = 2131231029;
            backgroundRes = 2131230853;
         } else {
            iconRes = 2131231025;
            backgroundRes = 2131230848;
         }
      } else {
         iconRes = 2131231025;
         backgroundRes = 2131230848;
      }

      Context context = this.context;
      Drawable icon = AppUtils.getDrawableResource(context, iconRes);
      ImageView iconView = holder.iconView;
      iconView.setImageDrawable(icon);
      // Clears the grey filter and the half alpha that bindDisabled may have left on this recycled
      // view, so the level icon shows in full colour.
      iconView.setColorFilter(null);
      iconView.setImageAlpha(255);
      Drawable background = context.getResources().getDrawable(backgroundRes);
      holder.rootView.setBackground(background);
      // Text gets the enabled colours, but an unselected item is greyed again right after, so only
      // selected items keep this styling.
      setTextColors(holder, item, true);
      if(!item.selected) {
         this.bindDisabled(holder, item);
      }

   }

   /**
    * Grey styling: saturation 0 makes the icon grayscale, alpha 128 of 255 makes it about half
    * transparent, the background becomes a fixed drawable and all text turns white.
    */
   public final void bindDisabled(BookmarkRowViewHolder holder, CartItem item) {
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0.0F);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      holder.iconView.setColorFilter(filter);
      holder.iconView.setImageAlpha(128);
      Drawable background = AppUtils.getDrawableResource(this.context, 2131230849);
      holder.rootView.setBackground(background);
      setTextColors(holder, item, false);
   }
}
