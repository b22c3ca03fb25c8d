/*
 * Feeds a RecyclerView that grows page by page from its fragment's own list. In mode 0 the rows
 * are categories from a CategoryFragment, each holding a horizontal inner list; in mode 1 they are
 * book tickets from a BookListFragment. The constructor fills the fragment's list with blank
 * placeholders, and binding a row near the end asks the fragment for more. setItems then replaces
 * the placeholders or appends the new page, clears loading, and turns hasMore off when a page
 * comes back empty.
 */
package app.ui2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.AppUtils;
import app.listeners.ClickDispatcher;
import app.model.BookItem;
import app.model.SectionGroup;
import app.ui.ResultAdapter;
import app.util.StringUtils;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import icon.FontAwesomeIcon;

import java.util.ArrayList;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Unified infinite-scroll adapter.
 * mode=0 → category cards
 * mode=1 → book ticket list
 */
public final class PagedItemAdapter extends BaseRecyclerAdapter {

    /**
     * Set by the constructor used: 0 for CategoryFragment, 1 for BookListFragment. Every method
     * switches on it and casts source to match, treating any non-zero value as mode 1.
     */
    public final int mode;

    public final BaseFragment source;
    public final LaunchActivity activity;
    /**
     * Cleared when an empty page arrives while real items are shown, which stops further load
     * requests until initPlaceholders sets it again.
     */
    public boolean hasMore = true;

    public PagedItemAdapter(CategoryFragment fragment, LaunchActivity activity) {
        mode = 0;
        this.source = fragment;
        this.activity = activity;
        // The fragment's list, and in mode 1 its toolbarView, must already exist here, because
        // both are used at once.
        initPlaceholders();
    }

    public PagedItemAdapter(BookListFragment fragment, LaunchActivity activity) {
        mode = 1;
        this.source = fragment;
        this.activity = activity;
        initPlaceholders();
    }

    /**
     * Blocks a second page request while one is pending. Binding sets it when it asks for a page,
     * and setItems clears it.
     */
    public boolean loading = false;

    // ── RecyclerView overrides ─────────────────────────────────────────────────

    @Override
    public int getItemCount() {
        return switch (mode) {
            case 0 -> ((CategoryFragment) source).categories.size();
            default -> ((BookListFragment) source).items.size();
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        return switch (mode) {
            case 0 -> {
                View v = StringUtils.inflate(parent, R.layout.category_item, parent, false);
                CardViewHolder vh = new CardViewHolder(v);
                vh.title = v.findViewById(R.id.actionTitle);
                vh.contentView = v.findViewById(2131296483);
                vh.actionButton = v.findViewById(R.id.actionButton);
                vh.icon = v.findViewById(R.id.actionIcon);
                vh.recyclerView = v.findViewById(R.id.actionFullRecycler);
                vh.recyclerView.addOnItemTouchListener(new TouchDispatcher(0, this));
                yield vh;
            }
            default -> {
                View v = StringUtils.inflate(parent, R.layout.book_ticket, parent, false);
                TicketViewHolder vh = new TicketViewHolder(v);
                vh.avatarImage = v.findViewById(R.id.bookImage);
                vh.attachmentImage = v.findViewById(R.id.attachmentImage);
                vh.titleText = v.findViewById(R.id.mainText);
                vh.statusIcon = v.findViewById(R.id.closeIcon);
                vh.bodyText = v.findViewById(R.id.subText);
                vh.leftBar = v.findViewById(R.id.topBar);
                vh.rightBar = v.findViewById(R.id.bottomBar);
                vh.divider = v.findViewById(R.id.horizontalDivider);
                vh.border = v.findViewById(R.id.outerBorder);
                vh.background = v.findViewById(R.id.horizontalLayout);
                vh.footer = v.findViewById(R.id.suggestedFooter);
                yield vh;
            }
        };
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos) {
        switch (mode) {
            case 0 -> {
                CategoryFragment frag = (CategoryFragment) source;
                CardViewHolder vh = (CardViewHolder) holder;
                SectionGroup group = frag.categories.get(pos);
                // Right chevron when AppUtils.isEnglish() is true, left chevron otherwise.
                vh.icon.setIcoSrc(AppUtils.isEnglish() ? FontAwesomeIcon.ic_chevron_right : FontAwesomeIcon.ic_chevron_left);
                // A new layout manager, scroll listeners and inner adapter are attached on every
                // bind because recycled holders may carry another row's group.
                LinearLayoutManager lm = new LinearLayoutManager((LaunchActivity) frag.getActivity(), RecyclerView.HORIZONTAL, false);
                RecyclerView inner = vh.recyclerView;
                inner.setLayoutManager(lm);
                inner.setHasFixedSize(true);
                inner.clearOnScrollListeners();
                inner.addOnScrollListener(new ScrollListener(this, lm, vh, 0));
                inner.setOnTouchListener(new ScrollTouchListener(this, lm, vh));
                inner.setAdapter(new ResultAdapter(frag, (LaunchActivity) frag.getActivity(), group.items));
                // Placeholder rows hide the title and show contentView, and their inner list still
                // gets the five blank BookItems.
                if (isPlaceholderShown()) {
                    vh.title.setVisibility(View.GONE);
                    vh.contentView.setVisibility(View.VISIBLE);
                } else {
                    vh.title.setVisibility(View.VISIBLE);
                    vh.contentView.setVisibility(View.GONE);
                    // English prefers heading and falls back to subheading when heading is empty;
                    // other languages prefer subheading and fall back to heading.
                    vh.title.setText(AppUtils.isEnglish() ? (group.heading.length() > 0 ? group.heading : group.subheading) : (group.subheading.length() <= 0 ? group.heading : group.subheading));
                    vh.actionButton.setOnClickListener(new ClickDispatcher(this, 13, group));
                    // close to the end of the list: request the next page
                    if (pos >= frag.categories.size() - 3 && !isPlaceholderShown() && !loading && hasMore) {
                        // loading is set before loadCategories, so binding the last rows again
                        // does not send another request. With 20 categories, binding position 17,
                        // 18 or 19 triggers a single load.
                        loading = true;
                        frag.setLoading(true);
                        frag.loadCategories();
                    }
                }
            }
            default -> {
                BookListFragment frag = (BookListFragment) source;
                TicketViewHolder vh = (TicketViewHolder) holder;
                BookItem book = frag.items.get(pos);
                // The thumbnail is a third of the screen width minus 12 dp wide and 1.6 times that
                // tall. A 1080 px screen with 12 dp = 36 px gives 324 x 518.
                int dim = (AppUtils.screenSize.x / 3) - AppUtils.dpToPixels(12.0f);
                FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(dim, (int) (dim * 1.6));
                vh.avatarImage.setLayoutParams(thumbParams);
                vh.attachmentImage.setLayoutParams(thumbParams);
                int surfaceColor = ContextCompat.getColor(activity, R.color.backgroundColor);
                // Both images are reset to a plain background-colour fill so a recycled holder
                // does not keep the previous row's picture.
                vh.avatarImage.setImageDrawable(new ColorDrawable(surfaceColor));
                vh.attachmentImage.setImageDrawable(new ColorDrawable(surfaceColor));
                vh.attachmentImage.setColorFilter(ContextCompat.getColor(activity, R.color.backgroundColor));
                vh.titleText.setText(book.displayTitle());
                // An enabled item is what isPlaceholderShown and setItems treat as a placeholder.
                // It shows only the background layout, and the footer gets no click handler.
                if (book.enabled) {
                    vh.avatarImage.setVisibility(View.GONE);
                    vh.background.setVisibility(View.VISIBLE);
                    vh.titleText.setVisibility(View.GONE);
                    vh.leftBar.setVisibility(View.GONE);
                    vh.rightBar.setVisibility(View.GONE);
                    vh.divider.setVisibility(View.GONE);
                    vh.border.setVisibility(View.GONE);
                    vh.footer.setOnClickListener(null);
                } else {
                    ApiClient.loadImage(book.imagePath(), vh.avatarImage);
                    FontAwesomeIcon statusIcon;
                    int iconColor;
                    // kind 1 maps to the slowest gauge in crimson, kind 2 to the average gauge in
                    // marine, and any other value to the fastest gauge in lime.
                    if (book.kind == 1) {
                        statusIcon = FontAwesomeIcon.ic_tachometer_slowest;
                        iconColor = R.color.crimson;
                    } else if (book.kind == 2) {
                        statusIcon = FontAwesomeIcon.ic_tachometer_average;
                        iconColor = R.color.marine;
                    } else {
                        statusIcon = FontAwesomeIcon.ic_tachometer_fastest;
                        iconColor = R.color.lime;
                    }
                    vh.statusIcon.setIcoSrc(statusIcon);
                    vh.statusIcon.setIcoColor(AppUtils.getColorResource(iconColor));
                    vh.bodyText.setText(AppUtils.toLocalDigits(AppUtils.getFormattedString(R.string.page_num, book.position)));
                    vh.background.setVisibility(View.GONE);
                    vh.titleText.setVisibility(View.VISIBLE);
                    vh.avatarImage.setVisibility(View.VISIBLE);
                    vh.leftBar.setVisibility(View.VISIBLE);
                    vh.rightBar.setVisibility(View.VISIBLE);
                    vh.divider.setVisibility(book.hidden ? View.VISIBLE : View.GONE);
                    vh.border.setVisibility(book.selected ? View.VISIBLE : View.GONE);
                    // The same near-end paging as mode 0, reached only for non-placeholder items.
                    // It toggles the fragment's padding instead of its loading state.
                    if (pos >= frag.items.size() - 3 && !isPlaceholderShown() && !loading && hasMore) {
                        loading = true;
                        frag.updatePadding(true);
                        frag.loadBooks();
                    }
                    vh.footer.setOnClickListener(new ClickDispatcher(this, 15, book));
                }
            }
        }
    }

    // ── Public ────────────────────────────────────────────────────────────────

    public boolean isPlaceholderShown() {
        // Mode 0 counts an empty list, or a first entry flagged expanded as initPlaceholders
        // builds it, as placeholder state. Mode 1 counts only a non-empty list whose first entry
        // is enabled.
        return switch (mode) {
            case 0 -> {
                CategoryFragment frag = (CategoryFragment) source;
                yield frag.categories.size() == 0 || frag.categories.get(0).expanded;
            }
            default -> {
                BookListFragment frag = (BookListFragment) source;
                yield frag.items.size() > 0 && frag.items.get(0).enabled;
            }
        };
    }

    /**
     * Receives each loaded page. While placeholders are shown the page replaces them, even when it
     * is empty; otherwise it is appended. An empty page arriving after real items ends paging.
     */
    public void setItems(ArrayList list) {
        switch (mode) {
            case 0 -> {
                loading = false;
                CategoryFragment frag = (CategoryFragment) source;
                frag.setLoading(false);
                if (isPlaceholderShown() || list.size() != 0) {
                    // Clears only when the first entry really is a placeholder; an empty mode-0
                    // list also counts as placeholder state but has nothing to clear.
                    if (frag.categories.size() > 0 && frag.categories.get(0).expanded) {
                        frag.categories.clear();
                    }
                    frag.categories.addAll(list);
                    notifyDataSetChanged();
                } else {
                    hasMore = false;
                }
            }
            default -> {
                loading = false;
                BookListFragment frag = (BookListFragment) source;
                frag.updatePadding(false);
                if (isPlaceholderShown() || list.size() != 0) {
                    if (frag.items.size() > 0 && frag.items.get(0).enabled) {
                        frag.items.clear();
                    }
                    frag.items.addAll(list);
                    notifyDataSetChanged();
                    // toolbarView is shown only when the list is still empty after this page, e.g.
                    // a first page with no books.
                    if (frag.items.size() == 0) {
                        frag.toolbarView.setVisibility(View.VISIBLE);
                    } else {
                        frag.toolbarView.setVisibility(View.GONE);
                    }
                } else {
                    hasMore = false;
                }
            }
        }
    }

    /**
     * Resets paging and refills the fragment's list with blanks: five category rows of five empty
     * BookItems each in mode 0, or fifteen empty BookItems in mode 1. No notify call is made here.
     */
    public void initPlaceholders() {
        switch (mode) {
            case 0 -> {
                CategoryFragment frag = (CategoryFragment) source;
                frag.categories.clear();
                hasMore = true;
                loading = true;
                for (int i = 0; i < 5; i++) {
                    SectionGroup section = new SectionGroup();
                    section.heading = "";
                    section.subheading = "";
                    section.expanded = true;
                    section.items = new ArrayList();
                    for (int k = 0; k < 5; k++) {
                        BookItem w = new BookItem();
                        section.items.add(w);
                    }
                    frag.categories.add(section);
                }
            }
            default -> {
                BookListFragment frag = (BookListFragment) source;
                frag.items.clear();
                hasMore = true;
                loading = false;
                for (int i = 0; i < 15; i++) {
                    BookItem b = new BookItem();
                    frag.items.add(b);
                }
                // Kept hidden while placeholders are shown; setItems decides its visibility once a
                // page arrives.
                frag.toolbarView.setVisibility(View.GONE);
            }
        }
    }
}
