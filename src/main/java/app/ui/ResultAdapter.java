/*
 * One adapter class serves three unrelated lists, and which constructor ran decides which one.
 * Kind 0 shows text rows for the floating dictionary service, kind 1 shows book cards for a
 * category screen, and kind 2 shows plan headers taken from a profile fragment. The three Object
 * fields change meaning with kind; every method switches on kind and casts them back, so each
 * field must hold the type its kind expects. onCreateViewHolder builds the matching holder and
 * fills its view fields, and onBindViewHolder casts the holder back to that same class.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.listeners.ClickDispatcher;
import app.model.BookItem;
import app.model.EscapedText;
import app.model.PlanHeader;
import app.ui2.CardViewHolder2;
import app.ui2.CategoryFragment;
import app.ui2.LessonViewHolder;
import app.ui2.ProfileFragment;
import icon.FontAwesomeIcon;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.api.ApiClient;
import app.api.AppUtils;
import app.util.StringUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class ResultAdapter extends BaseRecyclerAdapter {

    /** Which of the three list layouts this adapter serves; set by the constructor used. */
    public final int kind;

    /**
     * Kinds 0 and 1 store the ArrayList of rows here. Kind 2 stores the ProfileFragment whose
     * pendingItems give the item count.
     */
    public final Object data;
    /**
     * Kind 0 stores the service passed as listener. Kind 1 stores the LaunchActivity used as the
     * context for colors. Kind 2 stores the click listener set on every row.
     */
    public final Object extra;
    /**
     * Kind 0 stores the resolved background attribute. Kind 1 stores the CategoryFragment. Kind 2
     * stores the ProfileFragment whose pendingItems supply the bound rows.
     */
    public final Object source;

    public ResultAdapter(FloatingDictionaryService context, ArrayList items, FloatingDictionaryService listener) {
        this.kind = 0;
        this.data = items;
        this.extra = listener;
        TypedValue outValue = new TypedValue();
        // The theme attribute is resolved once here, so each bind only reuses its resourceId as
        // the row's pressed-state background.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        this.source = outValue;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        CharSequence charSequence;
        CardViewHolder2 cardViewHolder;
        switch (this.kind) {
            case 0:
                ChatRowHolder chatRowHolder = (ChatRowHolder) holder;
                chatRowHolder.rowView.setBackgroundResource(((TypedValue) this.source).resourceId);
                charSequence = ((EscapedText) ((ArrayList) this.data).get(position)).text;
                ThemeTextView themeTextView = chatRowHolder.textView;
                themeTextView.setText(charSequence);
                // The row's click listener receives this adapter, the row position and mode 1.
                ActionClickListener2 actionClickListener2 = new ActionClickListener2(this, position, 1);
                chatRowHolder.rowView.setOnClickListener(actionClickListener2);
                return;
            case 1:
                cardViewHolder = (CardViewHolder2) holder;
                BookItem bookItem = (BookItem) ((ArrayList) this.data).get(position);
                cardViewHolder.title.setText(bookItem.displayTitle());
                // Both images start as a flat placeholder color, which replaces whatever picture a
                // reused card showed before.
                ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor((LaunchActivity) this.extra, R.color.colorForegroundLight));
                ImageView imageView = cardViewHolder.thumbnail;
                imageView.setImageDrawable(colorDrawable);
                ColorDrawable colorDrawable2 = new ColorDrawable(ContextCompat.getColor((LaunchActivity) this.extra, R.color.colorForegroundLight));
                cardViewHolder.background.setImageDrawable(colorDrawable2);
                boolean z = bookItem.enabled;
                View view = cardViewHolder.tagBadge;
                View view2 = cardViewHolder.newBadge;
                View view3 = cardViewHolder.separator;
                View view4 = cardViewHolder.divider;
                View view5 = cardViewHolder.title;
                View view6 = cardViewHolder.checkMark;
                // An enabled item turns the card into a check-mark placeholder. The image, title
                // and decorations are hidden, and the action button loses its click listener.
                if (z) {
                    imageView.setVisibility(View.GONE);
                    view6.setVisibility(View.VISIBLE);
                    view5.setVisibility(View.GONE);
                    // 8 is View.GONE.
                    view4.setVisibility(8);
                    view3.setVisibility(8);
                    view2.setVisibility(8);
                    view.setVisibility(8);
                    cardViewHolder.actionButton.setOnClickListener(null);
                    return;
                }
                ApiClient.loadImage(bookItem.imagePath(), imageView);
                int i = bookItem.kind;
                // Book kind 1 picks the slowest icon with the pending color, and kind 2 the
                // average icon with the inactive color. Any other value, including 0, falls
                // through to the fastest icon with the done color.
                FontAwesomeIcon fontAwesomeIcon = i == 1 ? FontAwesomeIcon.ic_tachometer_slowest : i == 2 ? FontAwesomeIcon.ic_tachometer_average : FontAwesomeIcon.ic_tachometer_fastest;
                IcoView icoView = cardViewHolder.icon;
                icoView.setIcoSrc(fontAwesomeIcon);
                icoView.setIcoColor(AppUtils.getColorResource(i == 1 ? R.color.colorPending : i == 2 ? R.color.colorInactive : R.color.colorDone));
                charSequence = AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.book_physical_location, bookItem.position));
                ThemeTextView themeTextView2 = cardViewHolder.subtitle;
                themeTextView2.setText(charSequence);
                // This branch shows every view the enabled branch hides, because the same holder
                // may have shown an enabled item earlier.
                view6.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                view5.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                // hidden controls the new badge, and selected controls the tag badge.
                view2.setVisibility(bookItem.hidden ? View.VISIBLE : View.GONE);
                view.setVisibility(!bookItem.selected ? View.GONE : View.VISIBLE);
                // Tapping the action button goes through ClickDispatcher, created with this
                // adapter, 14 and the book.
                ClickDispatcher clickDispatcher = new ClickDispatcher(this, 14, bookItem);
                View view7 = cardViewHolder.actionButton;
                view7.setOnClickListener(clickDispatcher);
                return;
            default:
                LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
                // Rows are read from the fragment in source, but getItemCount counts the
                // pendingItems of the fragment in data. The list in source must therefore be at
                // least as long as the one in data.
                PlanHeader planHeader = (PlanHeader) ((ProfileFragment) this.source).pendingItems.get(position);
                lessonViewHolder.titleView.setText(planHeader.title);
                lessonViewHolder.subtitleView.setText(planHeader.subtitle);
                // Every row gets the same listener object passed to the constructor.
                lessonViewHolder.container.setOnClickListener((View.OnClickListener) this.extra);
                return;
        }
    }

    /**
     * Kind 1 takes the category fragment, the activity used for colors and the list of BookItem
     * rows.
     */
    public ResultAdapter(CategoryFragment categoryFragment, LaunchActivity launchActivity, ArrayList arrayList) {
        this.kind = 1;
        this.source = categoryFragment;
        this.extra = launchActivity;
        this.data = arrayList;
    }

    /**
     * Kind 2 takes the fragment whose items are bound, the fragment whose items are counted, and
     * the shared row listener.
     */
    public ResultAdapter(ProfileFragment profileFragment, ProfileFragment profileFragment2, ClickDispatcher clickDispatcher) {
        this.kind = 2;
        this.source = profileFragment;
        this.data = profileFragment2;
        this.extra = clickDispatcher;
    }

    @Override
    public final int getItemCount() {
        // Kinds 0 and 1 count their list; kind 2 counts the profile fragment's pending items.
        switch (this.kind) {
            case 0:
                ArrayList arrayList = (ArrayList) this.data;
                return arrayList.size();
            case 1:
                ArrayList arrayList2 = (ArrayList) this.data;
                return arrayList2.size();
            default:
                return ((ProfileFragment) this.data).pendingItems.size();
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        // The view type argument is not consulted, because all rows of one adapter use the single
        // layout that belongs to its kind.
        switch (this.kind) {
            case 0:
                View inflate = StringUtils.inflate(recyclerView, R.layout.item_bubble_chat_right, recyclerView, false);
                ChatRowHolder chatRowHolder = new ChatRowHolder(inflate);
                // The holder's view fields are filled here, not in its constructor, and
                // onBindViewHolder relies on these assignments.
                chatRowHolder.rowView = inflate.findViewById(R.id.root_layout);
                chatRowHolder.textView = (ThemeTextView) inflate.findViewById(R.id.text_right_message);
                return chatRowHolder;
            case 1:
                View inflate2 = StringUtils.inflate(recyclerView, R.layout.item_book_card, recyclerView, false);
                CardViewHolder2 cardViewHolder2 = new CardViewHolder2(inflate2);
                cardViewHolder2.thumbnail = (ImageView) inflate2.findViewById(R.id.thumbnail_image);
                cardViewHolder2.background = (ImageView) inflate2.findViewById(R.id.background_image);
                cardViewHolder2.title = (ThemeTextView) inflate2.findViewById(R.id.book_title);
                cardViewHolder2.icon = (IcoView) inflate2.findViewById(R.id.heading_icon);
                cardViewHolder2.subtitle = (ThemeTextView) inflate2.findViewById(R.id.book_subtitle);
                cardViewHolder2.divider = inflate2.findViewById(R.id.divider);
                cardViewHolder2.separator = inflate2.findViewById(R.id.separator);
                cardViewHolder2.newBadge = inflate2.findViewById(R.id.new_badge);
                cardViewHolder2.tagBadge = inflate2.findViewById(R.id.tag_badge);
                cardViewHolder2.checkMark = inflate2.findViewById(R.id.check_mark);
                cardViewHolder2.actionButton = inflate2.findViewById(R.id.book_action_button);
                return cardViewHolder2;
            default:
                View inflate3 = StringUtils.inflate(recyclerView, R.layout.item_mushaf_surah, recyclerView, false);
                LessonViewHolder lessonViewHolder = new LessonViewHolder(inflate3);
                lessonViewHolder.container = (LinearLayout) inflate3.findViewById(R.id.container);
                lessonViewHolder.titleView = (ThemeTextView) inflate3.findViewById(R.id.title);
                // The description view is a JustifiedTextView, stored in subtitleView.
                lessonViewHolder.subtitleView = (JustifiedTextView) inflate3.findViewById(R.id.description);
                return lessonViewHolder;
        }
    }
}
