/*
 * Binds the lessons of one level into rows for a RecyclerView page owned by LevelPagerFragment.
 * LessonPagerAdapter creates the adapter and sets database, host, lessons, imageCache and
 * lessonMode afterwards, so they must all be set before the first bind. A null entry in lessons
 * becomes a non-clickable placeholder row. Lesson texts are decoded on first bind and stored back
 * on the Lesson, and cover images are cached per adapter position. The host's bookmark list marks
 * lessons with a pending entry, the activity's ActionHandler tells whether a lesson is downloaded,
 * and LessonClickListener2 handles row taps.
 */
package app.ui2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.api.AppUtils;
import app.database.ContentDatabase;
import app.listeners.DeviceLimitHandler;
import app.model.Bookmark;
import app.model.Lesson;
import app.task.ActionHandler;
import androidx.collection.LongSparseArray;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import helpers.LayoutHelper;
import icon.FontAwesomeIcon;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.util.StringUtils;

import java.util.ArrayList;

public final class LessonListAdapter extends BaseRecyclerAdapter {
    /**
     * Source of the per-lesson rank that fills the circular progress bar.
     */
    public ContentDatabase database;
    /**
     * Gives access to the activity and to the host's lessons list of Bookmark entries scanned on
     * every bind.
     */
    public LevelPagerFragment host;
    /**
     * May hold null placeholders; LessonPagerAdapter pads an empty list with 20 of them.
     */
    public ArrayList lessons;
    /**
     * Keyed by adapter position rather than lesson id; entries are stored here only for covers
     * decoded from local files.
     */
    public LongSparseArray imageCache;
    /**
     * When true, the vip badge is hidden on every row.
     */
    public boolean lessonMode;
    public boolean selectable;

    @Override // recycler.BaseRecyclerAdapter
    public final int getItemCount() {
        // Counts placeholder nulls too, so an empty level still shows 20 rows.
        return this.lessons.size();
    }

    @Override // recycler.BaseRecyclerAdapter
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        View view;
        // There is a single view type, so the viewType argument is ignored and every row uses the
        // same layout.
        PlanHeaderHolder planHeaderHolder = new PlanHeaderHolder(view = LayoutHelper.inflate(recyclerView, 2131493045, recyclerView, false));
        planHeaderHolder.cardView = (ShadowCardView) view.findViewById(2131296394);
        planHeaderHolder.headerTopView = view.findViewById(2131296593);
        planHeaderHolder.headerMiddleView = view.findViewById(2131296592);
        planHeaderHolder.headerBottomView = view.findViewById(2131298854);
        planHeaderHolder.contentLayout = (LinearLayout) view.findViewById(2131296506);
        planHeaderHolder.summaryCardView = (CardView) view.findViewById(2131298778);
        planHeaderHolder.priceText = (ThemeTextView) view.findViewById(2131298831);
        planHeaderHolder.progressBar = (CircularProgressBar) view.findViewById(2131296503);
        planHeaderHolder.titleText = (ThemeTextView) view.findViewById(2131298832);
        planHeaderHolder.subtitleText = (ThemeTextView) view.findViewById(2131298828);
        planHeaderHolder.descriptionText = (ThemeTextView) view.findViewById(2131298829);
        planHeaderHolder.iconImage = (ImageView) view.findViewById(2131298830);
        planHeaderHolder.dividerView = view.findViewById(2131299241);
        planHeaderHolder.primaryIcon = (IcoView) view.findViewById(2131298858);
        planHeaderHolder.secondaryIcon = (IcoView) view.findViewById(2131296652);
        planHeaderHolder.downloadProgress = (ProgressBar) view.findViewById(2131296653);
        // The remaining fields are aliases to views already found above, so setting either name
        // changes the same view.
        planHeaderHolder.coverImage = planHeaderHolder.headerView = planHeaderHolder.iconImage;
        planHeaderHolder.card = planHeaderHolder.cardView;
        planHeaderHolder.loadingBar = planHeaderHolder.downloadProgress;
        planHeaderHolder.englishText = planHeaderHolder.subtitleText;
        planHeaderHolder.persianText = planHeaderHolder.descriptionText;
        planHeaderHolder.badgeView = planHeaderHolder.footerView = planHeaderHolder.primaryIcon;
        planHeaderHolder.iconView = planHeaderHolder.downloadButton = planHeaderHolder.secondaryIcon;
        return planHeaderHolder;
    }

    @Override // recycler.BaseRecyclerAdapter
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        PlanHeaderHolder planHeaderHolder = (PlanHeaderHolder) baseViewHolder;
        // The tag marks the image view with its position; the same string goes to
        // DeviceLimitHandler for remote loads.
        String str = StringUtils.concat("ID", i);
        planHeaderHolder.iconImage.setTag(str);
        ArrayList arrayList = this.lessons;
        Lesson lesson = (Lesson) arrayList.get(i);
        // Set before the null check so placeholder and real rows both reset the card colour of a
        // recycled holder.
        planHeaderHolder.summaryCardView.setCardBackgroundColor(AppUtils.getColorResource(2131099700));
        // Placeholder rows hide every lesson view, show the bottom header, zero the progress and
        // disable clicks; every visibility is set explicitly because the holder may have shown a
        // real lesson before.
        if (lesson == null) {
            planHeaderHolder.iconImage.setVisibility(View.GONE);
            planHeaderHolder.headerTopView.setVisibility(8);
            planHeaderHolder.headerMiddleView.setVisibility(8);
            planHeaderHolder.priceText.setVisibility(8);
            planHeaderHolder.dividerView.setVisibility(8);
            planHeaderHolder.secondaryIcon.setVisibility(8);
            planHeaderHolder.downloadProgress.setVisibility(8);
            planHeaderHolder.primaryIcon.setVisibility(8);
            planHeaderHolder.headerBottomView.setVisibility(0);
            planHeaderHolder.progressBar.setProgress(0.0f);
            planHeaderHolder.contentLayout.setClickable(false);
            return;
        }
        // The non-null branch restores the views the placeholder branch hid; the icon and progress
        // views are set further down.
        planHeaderHolder.iconImage.setVisibility(View.VISIBLE);
        planHeaderHolder.headerTopView.setVisibility(View.VISIBLE);
        planHeaderHolder.headerMiddleView.setVisibility(View.VISIBLE);
        planHeaderHolder.priceText.setVisibility(View.VISIBLE);
        planHeaderHolder.dividerView.setVisibility(View.VISIBLE);
        planHeaderHolder.headerBottomView.setVisibility(View.GONE);
        planHeaderHolder.contentLayout.setClickable(true);
        planHeaderHolder.priceText.setText("" + lesson.number);
        planHeaderHolder.titleText.setText("Lesson " + lesson.id);
        String english = lesson.english;
        // Raw text is decoded once; storing the result on the Lesson makes later binds skip
        // decodeText.
        if (english == null) {
            english = LaunchActivity.decodeText(lesson.rawEnglish);
            lesson.english = english;
        }
        planHeaderHolder.subtitleText.setText(english);
        String persian = lesson.persian;
        if (persian == null) {
            persian = LaunchActivity.decodeText(lesson.rawPersian);
            lesson.persian = persian;
        }
        planHeaderHolder.descriptionText.setText(persian);
        // In demo mode both texts are replaced with fixed labels ending in lesson.number, and the
        // second label's digits go through toLocalDigits.
        if (LaunchActivity.isDemo()) {
            planHeaderHolder.subtitleText.setText("Vocabulary " + lesson.number);
            planHeaderHolder.descriptionText.setText(AppUtils.toLocalDigits("\u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u0648\u0627\u0698\u06af\u0627\u0646 " + lesson.number));
        }
        int lessonId = lesson.id;
        // On a cache hit the stored drawable is reused; on a miss a downloaded lesson's cover is
        // decoded from its local folder and cached, while others are fetched from the profile
        // baseUrl with the result going to DeviceLimitHandler.
        if (this.imageCache.get(i, null) == null) {
            ActionHandler actionHandler = ((LaunchActivity) this.host.getActivity()).actionHandler;
            actionHandler.getClass();
            if (ActionHandler.isDownloaded(lessonId)) {
                planHeaderHolder.iconImage.setImageBitmap(AppUtils.decodeBitmapFile("/data/data/com.evnoza.garvalia/lessons/lesson" + lessonId + "/cover.jpg"));
                this.imageCache.put(i, planHeaderHolder.iconImage.getDrawable());
            } else {
                ApiClient.loadImage(AppLoader.getProfile().baseUrl + "image/cover/" + lessonId + ".jpg", planHeaderHolder.iconImage, new DeviceLimitHandler(this, planHeaderHolder, str, i));
            }
        } else {
            planHeaderHolder.iconImage.setImageDrawable((Drawable) this.imageCache.get(i, null));
        }
        ArrayList bookmarks = this.host.lessons;
        // a matching "lesson" entry shows the progress indicator instead of the action icon
        boolean inProgress = false;
        // Linear scan; the first Bookmark whose bookUrl is "lesson" and whose position equals this
        // lesson id swaps the action icon for the progress spinner.
        if (bookmarks != null) {
            int index = 0;
            while (true) {
                if (index >= this.host.lessons.size()) {
                    break;
                }
                Bookmark bookmark = (Bookmark) this.host.lessons.get(index);
                if (bookmark.bookUrl.equals("lesson") && bookmark.position == lessonId) {
                    planHeaderHolder.secondaryIcon.setVisibility(View.GONE);
                    planHeaderHolder.downloadProgress.setVisibility(View.VISIBLE);
                    inProgress = true;
                    break;
                }
                index++;
            }
        }
        // With no matching entry the icon shows, as an open folder if the lesson is downloaded and
        // as a download arrow otherwise.
        if (!inProgress) {
            planHeaderHolder.secondaryIcon.setVisibility(View.VISIBLE);
            planHeaderHolder.downloadProgress.setVisibility(View.GONE);
            ActionHandler actionHandler2 = ((LaunchActivity) this.host.getActivity()).actionHandler;
            // Reads the same Lesson again, so currentId equals lessonId.
            int currentId = ((Lesson) arrayList.get(i)).id;
            actionHandler2.getClass();
            if (ActionHandler.isDownloaded(currentId)) {
                planHeaderHolder.secondaryIcon.setIcoSrc(FontAwesomeIcon.ic_folder_open);
            } else {
                planHeaderHolder.secondaryIcon.setIcoSrc(FontAwesomeIcon.ic_arrow_to_bottom);
            }
        }
        // For example, a vip lesson shows the badge only while lessonMode is false.
        planHeaderHolder.primaryIcon.setVisibility((lesson.vip && !this.lessonMode) ? View.VISIBLE : View.GONE);
        // The listener receives the lesson, its position, its id and the holder, so the click can
        // update this row.
        planHeaderHolder.contentLayout.setOnClickListener(new LessonClickListener2(this, lesson, i, lessonId, planHeaderHolder));
        // Progress is read from the database on every bind, so a rebind picks up a changed rank.
        planHeaderHolder.progressBar.setProgress(this.database.getRank(lessonId, 0, 0, AppUtils.lessonRankKey));
    }
}
