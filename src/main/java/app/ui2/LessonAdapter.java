/*
 * Binds a course's lessons into a RecyclerView list of cards, choosing a view type from each
 * LessonItem's kind and treating a null entry as a disabled placeholder row. Each card's progress
 * is read from a ContentDatabase rank store, keyed by course, item id and a ResourceUtils key.
 * Each card gets a click listener that receives this adapter. Generic lesson cards are numbered by
 * counting earlier cards with the same LessonKind code. updateAverageProgress reads the same ranks
 * again and writes their mean back to the store as the course average.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.actions.DispatchClickListener;
import app.database.ContentDatabase;
import app.kind.LessonKind;
import helpers.LayoutHelper;
import app.model.LessonItem;
import icon.FontAwesomeIcon;
import app.util.StringUtils;
import app.api.ResourceUtils;

import java.util.ArrayList;

public final class LessonAdapter extends recycler.BaseRecyclerAdapter {
    // ── Fields ────────────────────────────────────────────────────────────────
    public final int courseId;
    /**
     * Holds LessonItem entries or null placeholders; this is the caller's own list object, so the
     * placeholders the constructor adds are visible to the caller too.
     */
    public final ArrayList items;
    /**
     * Read only in updateAverageProgress, for its appContext in the reading-access check.
     */
    public final LessonDetailFragment host;
    public final LaunchActivity activity;
    /**
     * Created from the activity in the constructor; every progress bar and the course average read
     * or write ranks through it.
     */
    public final ContentDatabase progressStore;

    /**
     * Ordinals last given to generic lesson cards of each sub-kind, counted by list position.
     */
    public int commentCount = 0;
    public int barCount     = 0;
    public int musicCount   = 0;

    // ── Constructor ───────────────────────────────────────────────────────────

    public LessonAdapter(LessonDetailFragment host, LaunchActivity activity,
                         int courseId, ArrayList items) {
        this.host          = host;
        this.activity      = activity;
        this.courseId      = courseId;
        this.items         = items;
        this.progressStore = ContentDatabase.create(activity);

        // Pre-populate with 4 nulls so the "no lessons" skeleton rows show
        if (items.size() == 0) {
            // Four null rows make getItemViewType return 5 for each, and make isEmpty true because
            // items.get(0) is null.
            items.add(null);
            items.add(null);
            items.add(null);
            items.add(null);
        }
    }

    // ── RecyclerView.Adapter overrides ───────────────────────────────────────

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null must be tested first, because each later check casts the entry and reads its kind.
        if (items.get(position) == null) return 5; // skeleton / no-lesson placeholder
        if (((LessonItem) items.get(position)).kind == 7) return 0;
        if (((LessonItem) items.get(position)).kind == 4) return 2;
        if (((LessonItem) items.get(position)).kind == 5) return 3;
        if (((LessonItem) items.get(position)).kind == 6) return 4;
        // Kinds other than 4, 5, 6 and 7 share type 1 and are split further by LessonKind.getCode
        // during binding.
        return 1; // any other lesson item
    }

    @Override
    public void onBindViewHolder(recycler.BaseViewHolder holder, int position) {
        CellViewHolder cell = (CellViewHolder) holder;
        // For placeholder rows item is null; case 5 never reads it, so the cast causes no error.
        LessonItem item     = (LessonItem) items.get(position);

        // Holders are reused across view types, and case 5 recolours the card, swaps the lines and
        // disables the container, so these defaults must be restored on every bind.
        cell.cardView.setCardBackgroundColor(ResourceUtils.getColorResource(2131099714));
        cell.icon.setIcoColor(ResourceUtils.getColorResource(2131099722));
        cell.topLine.setVisibility(View.VISIBLE);
        cell.bottomLine.setVisibility(View.GONE);
        cell.container.setEnabled(true);

        switch (cell.getItemViewType()) {
            case 0:
                // ── Course progress summary ───────────────────────────────────
                cell.shadowCard.setVisibility(View.VISIBLE);
                cell.icon.setIcoSrc(FontAwesomeIcon.ic_graduation_cap);
                cell.titleText.setText(StringUtils.getKindLabel(item.kind));
                cell.subtitleText.setText(item.getSubtitle());
                cell.captionText.setText(item.getCaption());

                // Each bind installs a new listener, replacing the one a reused container kept
                // from its previous row.
                cell.container.setOnClickListener(new DispatchClickListener(6, this));

                // The summary card reads the course-wide words rank with item id 0 rather than its
                // own id.
                int courseProgress = progressStore.getRank(courseId, 0, 0, ResourceUtils.lessonWordsRankKey);
                cell.progressBar.setProgress(courseProgress);
                break;

            case 1:
                // ── Generic lesson item ───────────────────────────────────────
                int subKind   = LessonKind.getCode(item.kind);
                int kindCount = 0;

                if (subKind == 0) {
                    // The ordinal counts type-1 rows up to and including this one that share its
                    // code; for example, codes 0, 1, 0 give the third row ordinal 2.
                    kindCount = commentCount = kindOrdinal(position, subKind);
                    cell.icon.setIcoSrc(FontAwesomeIcon.ic_comment_lines);
                } else if (subKind == 1) {
                    kindCount = barCount = kindOrdinal(position, subKind);
                    cell.icon.setIcoSrc(FontAwesomeIcon.ic_bars);
                } else if (subKind == 2) {
                    kindCount = musicCount = kindOrdinal(position, subKind);
                    cell.icon.setIcoSrc(FontAwesomeIcon.ic_music);
                }

                int lessonKind = item.kind;
                // The first card of a code shows the bare label, and later ones append their
                // ordinal, such as the label followed by " 2".
                if (kindCount == 1) {
                    cell.titleText.setText(StringUtils.getKindLabel(lessonKind));
                } else {
                    cell.titleText.setText(StringUtils.getKindLabel(lessonKind) + " " + kindCount);
                }

                cell.shadowCard.setVisibility(View.VISIBLE);
                cell.subtitleText.setText(item.getSubtitle());
                cell.captionText.setText(item.getCaption());

                cell.container.setOnClickListener(new LessonItemClickListener(this, item, 3));

                int itemRank = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonItemRankKey);
                cell.progressBar.setProgress(itemRank);
                break;

            case 2:
                // ── Story item ────────────────────────────────────────────────
                cell.shadowCard.setVisibility(View.VISIBLE);
                cell.icon.setIcoSrc(FontAwesomeIcon.ic_book);
                cell.titleText.setText(StringUtils.getKindLabel(item.kind));
                cell.subtitleText.setText(item.getSubtitle());
                cell.captionText.setText(item.getCaption());

                cell.container.setOnClickListener(new LessonItemClickListener(this, item, 0));

                int storyRank = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonStoryRankKey);
                cell.progressBar.setProgress(storyRank);
                break;

            case 3:
                // ── Grammar item ──────────────────────────────────────────────
                cell.shadowCard.setVisibility(View.VISIBLE);
                cell.icon.setIcoSrc(FontAwesomeIcon.ic_chalkboard);
                cell.titleText.setText(StringUtils.getKindLabel(item.kind));
                cell.subtitleText.setText(item.getSubtitle());
                cell.captionText.setText(item.getCaption());

                cell.container.setOnClickListener(new LessonItemClickListener(this, item, 1));

                int grammarRank = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonGrammarRankKey);
                cell.progressBar.setProgress(grammarRank);
                break;

            // Reading cards show the shadow card only when LaunchActivity.isLesson is true for the
            // activity; updateAverageProgress leaves reading items out when its own isLesson check
            // is false.
            case 4:
                // ── Reading item ──────────────────────────────────────────────
                cell.shadowCard.setVisibility(
                        LaunchActivity.isLesson(this.activity) ? View.VISIBLE : View.GONE);
                cell.icon.setIcoSrc(FontAwesomeIcon.ic_book_open);
                cell.titleText.setText(StringUtils.getKindLabel(item.kind));
                cell.subtitleText.setText(item.getSubtitle());
                cell.captionText.setText(item.getCaption());

                cell.container.setOnClickListener(new LessonItemClickListener(this, item, 2));

                int readRank  = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonReadingRankKey);
                int quizRank  = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonReadingQuizRankKey);
                // The bar shows the float mean of the reading and quiz ranks, so 81 and 50 give
                // 65.5, whereas updateAverageProgress truncates the same pair to 65.
                cell.progressBar.setProgress((readRank + quizRank) / 2.0f);
                break;

            case 5:
                // ── No-lesson placeholder ─────────────────────────────────────
                cell.shadowCard.setVisibility(View.VISIBLE);
                int maskColor = ResourceUtils.getColorResource(2131099700);
                cell.cardView.setCardBackgroundColor(maskColor);
                // Icon and card take the same colour resource, so the icon does not stand out on
                // the placeholder.
                cell.icon.setIcoColor(ResourceUtils.getColorResource(2131099700));
                cell.topLine.setVisibility(View.GONE);
                cell.bottomLine.setVisibility(View.VISIBLE);
                // Disabling the container stops placeholder rows from reacting to clicks; the
                // reset at the top of onBindViewHolder enables it again when the holder is reused.
                cell.container.setEnabled(false);
                break;
        }
    }

    @Override
    public recycler.BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // Every view type inflates the same layout; the child views are looked up once here and
        // kept in the holder, so binding only changes their contents.
        View itemView = LayoutHelper.inflate(parent, 2131493046, parent, false);
        CellViewHolder cell = new CellViewHolder(itemView);
        cell.shadowCard    = (ShadowCardView)         itemView.findViewById(2131296394);
        cell.topLine       =                          itemView.findViewById(2131296593);
        cell.bottomLine    =                          itemView.findViewById(2131298854);
        cell.cardView      = (CardView)               itemView.findViewById(2131298778);
        cell.container     = (LinearLayout)           itemView.findViewById(2131296506);
        cell.icon          = (IcoView)                itemView.findViewById(2131298777);
        cell.progressBar   = (CircularProgressBar)    itemView.findViewById(2131296503);
        cell.titleText     = (ThemeTextView)          itemView.findViewById(2131299431);
        cell.subtitleText  = (ThemeTextView)          itemView.findViewById(2131296687);
        cell.captionText   = (ThemeTextView)          itemView.findViewById(2131296712);
        return cell;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private int kindOrdinal(int position, int subKind) {
        // Scans from the top on each call, so numbering depends on list order alone and costs time
        // linear in position; the view-type test runs before the cast, so null placeholders are
        // never cast and dereferenced.
        int n = 0;
        for (int i = 0; i <= position; i++) {
            if (getItemViewType(i) == 1
                    && LessonKind.getCode(((LessonItem) items.get(i)).kind) == subKind) n++;
        }
        return n;
    }

    /** True while the lesson has no items stored, so they must come from the server. */
    public final boolean needsDownload() {
        // Uses the same test as isEmpty: an empty list or a leading placeholder.
        return isEmpty();
    }

    public final boolean isEmpty() {
        // A null first entry is taken as the placeholder state the constructor sets up.
        return items.size() == 0 || items.get(0) == null;
    }

    public final void updateAverageProgress() {
        // Returning early keeps the loop below from dereferencing placeholder nulls.
        if (isEmpty()) return;

        int total             = 0;
        int readingCount      = 0;

        for (int i = 0; i < items.size(); i++) {
            LessonItem item = (LessonItem) items.get(i);
            int rank;

            // Kinds are tested directly here, following getItemViewType's mapping, and each picks
            // the same rank key that its card displays.
            if (item.kind == 5) {
                // Grammar
                rank = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonGrammarRankKey);
            } else if (item.kind == 4) {
                // Story
                rank = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonStoryRankKey);
            } else if (item.kind == 6) {
                // Reading — only counted when access is granted
                if (!LaunchActivity.isLesson(host.appContext)) {
                    // Skipped items add nothing to total or to the count, so they do not lower the
                    // average.
                    continue;
                }
                int read  = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonReadingRankKey);
                int quiz  = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonReadingQuizRankKey);
                // Integer mean of the two ranks, truncated toward zero.
                rank = (read + quiz) / 2;
            } else if (item.kind == 7) {
                // Course summary card
                rank = progressStore.getRank(courseId, 0, 0, ResourceUtils.lessonWordsRankKey);
            } else {
                // Generic lesson item
                rank = progressStore.getRank(courseId, item.id, 0, ResourceUtils.lessonItemRankKey);
            }

            // Negative ranks count as 0 but still add to the divisor, so ranks 100, -1 and 50
            // average to 150 / 3 = 50.
            if (rank < 0) rank = 0;
            total += rank;
            readingCount++;
        }

        // The zero guard covers a list whose items were all skipped reading items.
        int avg = readingCount == 0 ? 0 : total / readingCount;
        // Written for this course with item id 0 under courseAverageRankKey.
        progressStore.setRank(courseId, 0, avg, ResourceUtils.courseAverageRankKey);
    }
}
