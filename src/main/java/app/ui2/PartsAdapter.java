/*
 * Binds a BookDetailFragment's seasons list to card rows. The adapter holds no copy: getItemCount
 * and binding read the fragment's list directly, so rows follow whatever the fragment adds to or
 * replaces in it. For a real entry, binding sets the part number and name, takes the progress rank
 * from ContentDatabase and marks the row matching the book's stored bookmark position. When the
 * user nears the end of the list it sets loadingMore and asks the fragment for the next page.
 * Within this class loadingMore is only ever set to true, so no further page is requested from
 * here until it is set back to false.
 */
package app.ui2;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.ResourceUtils;
import app.database.ContentDatabase;
import app.listeners.ClickDispatcher;
import app.model.BookItem;
import app.model.LocalizedEntry;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.helper.HtmlBuilder;

/**
 * Pages in book parts. Null entries in fragment.seasons are placeholder rows, and reaching the last
 * rows triggers the next page.
 */
public final class PartsAdapter extends BaseRecyclerAdapter {
    public final BookDetailFragment fragment;
    /** The same fragment, under the name its listeners use. */
    public final BookDetailFragment source;
    public final LaunchActivity activity;
    public boolean isBook;
    public boolean loadingMore;
    public boolean enabled;
    public final ContentDatabase database;

    public PartsAdapter(BookDetailFragment fragment, LaunchActivity launchActivity) {
        super();
        this.fragment = fragment;
        this.source = fragment;
        this.activity = launchActivity;
        // Read once at construction; when true, the left icon is hidden on every row.
        this.isBook = LaunchActivity.isBook(launchActivity);
        this.database = ContentDatabase.create(launchActivity);
        // Guards the page request, since binding runs for each row as it scrolls in and several
        // trailing rows would otherwise each start a load.
        this.loadingMore = false;
        // When false, binding never requests another page.
        this.enabled = true;
        // Placeholder rows shown until the first page arrives
        if (fragment.seasons.size() == 0) {
            for (int i = 0; i < 10; i++) {
                fragment.seasons.add(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.fragment.seasons.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, final int i) {
        String sb;
        final LessonItemViewHolder lessonItemViewHolder = (LessonItemViewHolder) baseViewHolder;
        BookDetailFragment fragment = this.fragment;
        final LocalizedEntry part = (LocalizedEntry) fragment.seasons.get(i);
        BookItem book = fragment.book;
        // The bookmark is compared by list position, not by part code, so it marks whichever entry
        // sits at the stored index.
        boolean z = ResourceUtils.getBookmarkPage(book.bookId) == i;
        if (part == null) {
            lessonItemViewHolder.container.setEnabled(false);
            lessonItemViewHolder.titleText.setVisibility(View.GONE);
            lessonItemViewHolder.overlay.setVisibility(View.GONE);
            lessonItemViewHolder.divider.setVisibility(View.VISIBLE);
            lessonItemViewHolder.leftIcon.setVisibility(View.GONE);
            lessonItemViewHolder.rightIcon.setVisibility(View.GONE);
            lessonItemViewHolder.progressBar.setProgress(0.0f);
            // Placeholder rows are disabled and get no click listeners, since the listeners are
            // only attached in the real-entry branch.
            lessonItemViewHolder.cardView.setCardBackgroundColor(ResourceUtils.getColorResource(2131099700));
        } else {
            lessonItemViewHolder.container.setEnabled(true);
            ThemeTextView themeTextView = lessonItemViewHolder.titleText;
            themeTextView.setVisibility(View.VISIBLE);
            lessonItemViewHolder.overlay.setVisibility(View.VISIBLE);
            lessonItemViewHolder.divider.setVisibility(View.GONE);
            lessonItemViewHolder.cardView.setCardBackgroundColor(ResourceUtils.getColorResource(2131099714));
            // Numbering is 1-based from the position: position 0 shows "Part 1" and title "1".
            sb = "Part " + (i + 1);
            lessonItemViewHolder.subtitleText.setText(sb);
            lessonItemViewHolder.statusText.setText(part.localizedName());
            themeTextView.setText("" + (i + 1));
            // The rank comes from the local database, keyed by the book id, the part code and the
            // season rank key, and is shown as the circular progress.
            float rank = this.database.getRank(book.bookId, part.code, 0, ResourceUtils.bookSeasonRankKey);
            lessonItemViewHolder.progressBar.setProgress(rank);
            int i2 = 8;
            // 0 and 8 are View.VISIBLE and View.GONE; the left icon shows only for flagged parts
            // when this is not a book.
            lessonItemViewHolder.leftIcon.setVisibility((part.flag && !this.isBook) ? 0 : 8);
            IcoView icoView = lessonItemViewHolder.rightIcon;
            if (z) {
                i2 = 0;
            }
            icoView.setVisibility(i2);
            ShadowCardView shadowCardView = lessonItemViewHolder.shadowCard;
            // The alternate shadow colour is used only on the bookmarked row while the fragment is
            // loading seasons; every other row gets the default colour.
            if (!z || !this.fragment.isLoadingSeasons) {
                shadowCardView.setCardBackgroundColor(ResourceUtils.getColorResource(2131099722));
            } else {
                shadowCardView.setCardBackgroundColor(ResourceUtils.getColorResource(2131099715));
            }
            // The click carries the part itself; the long click below carries only the position.
            lessonItemViewHolder.container.setOnClickListener(new ClickDispatcher(this, 17, part));
            lessonItemViewHolder.container.setOnLongClickListener(new BookmarkLongClickListener(this, i));
            // Request the next page when the last rows come into view
            if (i >= this.fragment.seasons.size() - 3 && !isFirstPageMissing() && !this.loadingMore && this.enabled) {
                this.loadingMore = true;
                // Padding is updated before the load starts.
                this.fragment.updatePadding(true);
                this.fragment.loadSeasons();
            }
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        // Passing false leaves attaching the row to the RecyclerView, as a view holder's root must
        // not already have a parent.
        View itemView = HtmlBuilder.inflate(recyclerView, 2131493061, recyclerView, false);
        LessonItemViewHolder lessonItemViewHolder = new LessonItemViewHolder(itemView);
        lessonItemViewHolder.shadowCard = (ShadowCardView) itemView.findViewById(R.id.shadow_card);
        lessonItemViewHolder.cardView = (CardView) itemView.findViewById(R.id.card_view);
        lessonItemViewHolder.container = itemView.findViewById(R.id.btn_level);
        lessonItemViewHolder.titleText = (ThemeTextView) itemView.findViewById(R.id.text_level_title);
        lessonItemViewHolder.progressBar = (CircularProgressBar) itemView.findViewById(R.id.progress_circular_level);
        lessonItemViewHolder.subtitleText = (ThemeTextView) itemView.findViewById(R.id.text_header);
        lessonItemViewHolder.statusText = (ThemeTextView) itemView.findViewById(R.id.text_status);
        lessonItemViewHolder.leftIcon = (IcoView) itemView.findViewById(R.id.ico_pin_in);
        lessonItemViewHolder.rightIcon = (IcoView) itemView.findViewById(R.id.ico_pin_out);
        lessonItemViewHolder.overlay = itemView.findViewById(R.id.layout_overlay);
        lessonItemViewHolder.divider = itemView.findViewById(R.id.bookmark_divider);
        return lessonItemViewHolder;
    }

    /**
     * Placeholders are added from index 0, so a null first entry means the first real page has not
     * replaced them yet; an empty list counts the same way.
     */
    public final boolean isFirstPageMissing() {
        BookDetailFragment fragment = this.fragment;
        return fragment.seasons.size() == 0 || fragment.seasons.get(0) == null;
    }
}
