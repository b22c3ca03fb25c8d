/*
 * Shows the detail page of one lesson, identified by lessonId from the bundle (default 1). When
 * the previous screen's appFragment exists, onCreateView morphs its tapped card into this page's
 * header. It does this with temporary copies of the card, cover and texts placed in an
 * AppController container, driven by several ValueAnimators. It then reads the lesson row from the
 * local content database and fills the action bar, texts and cover. markLoaded, which relies on
 * lesson being set by onCreateView, loads the lesson's items into a LessonAdapter and asks the
 * server for items when the adapter needs a download. canHandleBack plays the reverse header
 * animation once animatedIn is true.
 */
package app.ui2;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.ThemeTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.animation.MultiAnimatorListener;
import app.api.AppUtils;
import app.api.Endpoint;
import ui.FontStyle;
import app.database.ContentDatabase;
import app.model.Lesson;
import app.model.LessonItem;
import app.garvalia.misc.AppController;
import app.prefs.EventDispatcher;
import app.toolbar.ToolbarButton;
import app.util.StringUtils;
import icon.FontAwesomeIcon;
import icon.IconBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LessonDetailFragment extends BaseFragment
{
    public static final int DEFAULT_INDEX = 0;
    /**
     * Duration in milliseconds shared by the entry and exit animations; the fractions used for
     * delays and the colour fade are derived from it.
     */
    public final int animDuration = 350;
    /**
     * Captured once from AppUtils.screenSize when the fragment is created; x is the width and y
     * the height.
     */
    public final int screenWidth = AppUtils.screenSize.x, screenHeight = AppUtils.screenSize.y;

    /**
     * Falls back to 1 both in the no-argument constructor and when the bundle has no "lessonId"
     * entry.
     */
    public final int lessonId;
    /**
     * Null until onCreateView reads the database row; markLoaded and the header text setup
     * dereference it.
     */
    public Lesson lesson;

    public ToolbarButton toolbarItem;

    public RecyclerView itemsList;
    public LessonAdapter adapter;
    /**
     * While this is false, canHandleBack returns immediately without starting the exit animation.
     */
    public boolean animatedIn;

    public CoordinatorLayout coordinator;
    public CardView cardView, coverCard;
    public StatusBar statusBar;
    public ActionBar actionBar;
    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public NestedScrollView scrollView;
    public ThemeTextView titleText, englishText, persianText;
    public ImageView coverImage;
    public View contentView;
    /** Behind the action bar; shown while the header is collapsed. */
    public View actionBarBackground;


    public LessonDetailFragment()
    {
        super();
        lessonId = 1;
    }

    @Override
    public final void initSession(Bundle bundle)
    {
        // The flag is set before the base setup runs so the light theme is already chosen when
        // super.initSession reads the bundle.
        useDarkTheme = false;
        super.initSession(bundle);
    }

    public LessonDetailFragment(Bundle bundle)
    {
        super(bundle);

        lessonId = bundle.getInt("lessonId", 1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        View v = inflater.inflate(R.layout.fragment_lesson_detail, container, false);


        coordinator = v.findViewById(R.id.coordinatorLayout);
        cardView = v.findViewById(R.id.cardView);
        statusBar = v.findViewById(R.id.statusBar);
        actionBar = v.findViewById(R.id.actionBar);
        appBar = v.findViewById(R.id.appBar);
        collapsingToolbar = v.findViewById(R.id.collapsingToolbar);
        scrollView = v.findViewById(R.id.scrollView);
        titleText = v.findViewById(R.id.titleText);
        englishText = v.findViewById(R.id.englishText);
        persianText = v.findViewById(R.id.persianText);
        coverCard = v.findViewById(R.id.coverCard);
        coverImage = v.findViewById(R.id.coverImage);
        contentView = v.findViewById(R.id.contentView);
        itemsList = v.findViewById(R.id.itemsList);
        actionBarBackground = v.findViewById(R.id.actionBarBackground);


        cardView.setCardBackgroundColor(getResources().getColor(R.color.primary));
        appBar.setBackgroundColor(getResources().getColor(R.color.primary));
        ((LaunchActivity)getActivity()).gestureEnabled = false;

        collapsingToolbar.setAlpha(0.0f);
        cardView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The app bar starts 200 px taller than the screen, the same value the header animator
        // starts from before shrinking it to the square cover size.
        appBar.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, screenHeight + 200));


        // Animate the tapped lesson card from the previous page into this header
        if(((LaunchActivity)getActivity()).appFragment == null)
        {
            // Without a previous card there is nothing to animate from, and the method returns
            // before loading the lesson, so lesson stays null and the action bar and texts are not
            // set up.
            return v;
        }
        // In portrait the header is a square of screen width; in landscape its height is the full
        // screen height.
        boolean portrait = screenWidth < screenHeight;
        int animDuration = this.animDuration;
        // Example: a 270 px wide thumbnail on a 1080 px screen gives scale 0.25, so the full-size
        // overlay starts at a quarter of its size.
        float scale = (float)((LaunchActivity)getActivity()).appFragment.coverImage.getMeasuredWidth() / (float)screenWidth;
        int[] location = new int[2];
        ((LaunchActivity)getActivity()).appFragment.coverImage.getLocationOnScreen(location);
        // Scaling pivots on the view's centre, so the offset is thumbnail left minus half the
        // overlay plus half the thumbnail; e.g. thumbnail at x 100, width 270, screen 1080 gives
        // 100 - 540 + 135 = -305.
        float x = location[0] - (screenWidth / 2f) + ( ((LaunchActivity)getActivity()).appFragment.coverImage.getMeasuredWidth() / 2f);
        // The same centring is done vertically against half the overlay height; the thumbnail's
        // width is used for its height too, so a square thumbnail is expected.
        float y = location[1] - (portrait ? screenWidth / 2f : screenHeight / 2f) + ( ((LaunchActivity)getActivity()).appFragment.coverImage.getMeasuredWidth() / 2f);


        // The cover copy: a card holding the thumbnail bitmap under a translucent dark layer, all
        // sized to the final header.
        CardView view = new CardView(((LaunchActivity)getActivity()), null);
        RelativeLayout layout = new RelativeLayout(((LaunchActivity)getActivity()));
        View black = new View((LaunchActivity)getActivity());
        ImageView shareView = new ImageView((LaunchActivity)getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, portrait ? screenWidth : screenHeight);
        view.setLayoutParams(params);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, portrait ? screenWidth : screenHeight));
        black.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, portrait ? screenWidth : screenHeight));
        shareView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, portrait ? screenWidth : screenHeight));
        black.setBackgroundColor(Color.parseColor("#41000000"));
        // The thumbnail must hold a BitmapDrawable; any other drawable type throws here.
        shareView.setImageBitmap(((BitmapDrawable)((LaunchActivity)getActivity()).appFragment.coverImage.getDrawable()).getBitmap());
        shareView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A radius of half the width turns the square overlay into a circle.
        view.setRadius(screenWidth / 2f);
        view.setX(x);
        view.setY(y);
        view.setScaleX(scale);
        view.setScaleY(scale);

        layout.addView(shareView);
        layout.addView(black);
        view.addView(layout);


        // The second copy is a plain card placed at the previous card's screen position with its
        // size.
        int[] points = new int[2];
        ((LaunchActivity)getActivity()).appFragment.card.getLocationOnScreen(points);
        CardView view1 = new CardView(((LaunchActivity)getActivity()), null);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(((LaunchActivity)getActivity()).appFragment.card.getWidth(), ((LaunchActivity)getActivity()).appFragment.card.getHeight());
        view1.setLayoutParams(params1);
        view1.setCardBackgroundColor(getResources().getColor(R.color.card));
        view1.setRadius(AppUtils.dpToPixels(16));
        view1.setX(points[0]);
        view1.setY(points[1]);
        // Scale factors that stretch the card to the screen width and to the screen height plus
        // 100 dp; e.g. a 540 px card on a 1080 px screen gives scaleX1 2.
        float scaleX1 = ( (float)screenWidth / (float)((LaunchActivity)getActivity()).appFragment.card.getMeasuredWidth() );
        float scaleY1 = ( (float)(AppUtils.dpToPixels(100) + screenHeight) / (float)((LaunchActivity)getActivity()).appFragment.card.getMeasuredHeight() );

        int[] points2 = new int[2];
        ((LaunchActivity)getActivity()).appFragment.titleText.getLocationOnScreen(points2);
        // Each text copy starts at the previous page's text position, and this page's matching
        // text is given the same size (26, 24 and 16 sp) so the handoff lines up.
        ThemeTextView text1 = new ThemeTextView(((LaunchActivity)getActivity()));
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text1.setLayoutParams(params2);
        text1.setText(((LaunchActivity)getActivity()).appFragment.titleText.getText());
        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        text1.setTypeface(AppUtils.loadTypeface((LaunchActivity)getActivity(), FontStyle.Bold));
        text1.setTextColor( getResources().getColor(R.color.accent) );
        text1.setTranslationZ(10);

        int[] points4 = new int[2];
        ((LaunchActivity)getActivity()).appFragment.englishText.getLocationOnScreen(points4);
        ThemeTextView text11 = new ThemeTextView(((LaunchActivity)getActivity()));
        ViewGroup.LayoutParams params22 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text11.setLayoutParams(params22);
        text11.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        englishText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        text11.setText(((LaunchActivity)getActivity()).appFragment.englishText.getText());
        text11.setTextColor( getResources().getColor(R.color.accent));
        text11.setTranslationZ(10);

        int[] points3 = new int[2];
        ((LaunchActivity)getActivity()).appFragment.persianText.getLocationOnScreen(points3);
        ThemeTextView textView = new ThemeTextView(((LaunchActivity)getActivity()));
        ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params3);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        persianText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(((LaunchActivity)getActivity()).appFragment.persianText.getText());
        textView.setTextColor( getResources().getColor(R.color.accent) );
        textView.setTranslationZ(10);


        // All five copies start hidden; LessonCardAnimator receives them together with the
        // recorded start positions and scales.
        view1.setAlpha(0f);
        view.setAlpha(0f);
        text1.setAlpha(0f);
        text11.setAlpha(0f);
        textView.setAlpha(0f);

        // The copies live in this controller's container above the page, and the controller is
        // passed on to CardFadeAnimatorListener with them.
        AppController controller = new AppController(((LaunchActivity)getActivity()));
        controller.getContainer().addView(view1);
        controller.getContainer().addView(view);
        controller.getContainer().addView(text1);
        controller.getContainer().addView(text11);
        controller.getContainer().addView(textView);



        ((LaunchActivity)getActivity()).appFragment.coverImage.setAlpha(0f);
        ((LaunchActivity)getActivity()).appFragment.badgeView.setAlpha(0);
        ((LaunchActivity)getActivity()).appFragment.iconView.setAlpha(0);


        // The originals on the previous page were hidden just above, so only the copies are
        // visible; this animator moves the three text copies from the accent colour to white.
        ValueAnimator colorAnimImage = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.accent), getResources().getColor(android.R.color.white));
        colorAnimImage.setDuration(animDuration);
        colorAnimImage.addUpdateListener(new TextColorUpdater(text1, text11, textView));


        // The card copy fades from the card colour to the same colour resource that the exit
        // animation in canHandleBack starts from.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(R.color.card), getResources().getColor(2131099694));
        colorAnim.setDuration(animDuration);
        colorAnim.addUpdateListener(new AnimatedValueUpdater(0, view1));


        // Progress runs from 0 to 100 over the shared duration; the three animators below start
        // together.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 100f);
        animator.addUpdateListener(new LessonCardAnimator(this, view1, view, text1, text11, textView, scale, x, y, points, scaleX1, scaleY1, portrait, points2, points4, points3));
        animator.addListener(new CardFadeAnimatorListener(this, view1, view, text1, text11, textView, controller));
        animator.setDuration(animDuration);
        animator.start();
        colorAnimImage.start();
        colorAnim.start();

        ValueAnimator animator1;
        // The header height shrinks from the oversized start to the square size, the reverse of
        // the animator in canHandleBack.
        if(screenHeight > screenWidth)
        {
            animator1 = ValueAnimator.ofObject(new IntEvaluator(), screenHeight + 200, screenWidth);
        }
        else
        {
            animator1 = ValueAnimator.ofObject(new IntEvaluator(), screenWidth + 200, screenHeight);
        }
        animator1.addUpdateListener(new HeaderAnimationListener(this, 0));
        animator1.setDuration(animDuration);
        final ValueAnimator finalAnimator1 = animator1;
        // The header shrink starts after two thirds of the duration: 350 - 350/3 = 350 - 116 = 234
        // ms with integer division.
        new Handler().postDelayed(() -> { finalAnimator1.start(); }, animDuration - (animDuration/3));


        ContentDatabase alertStore = ((LaunchActivity)getActivity()).contentStore;
        // Each openDatabase is paired with releaseSession under the same session id once the
        // cursor is closed.
        long session = alertStore.nextSessionId();
        alertStore.openDatabase(session);

        Lesson fetchedLesson = null;

        // The id is matched as a quoted string and only the first returned row is read.
        String whereClause = "SELECT * FROM `data_lesson_lessons` WHERE `id`='" + lessonId + "'";
        Cursor cursor = alertStore.database.rawQuery(whereClause, null);
        // With no matching row, fetchedLesson stays null and so does lesson.
        if (cursor.getCount() > 0)
        {
            cursor.moveToNext();
            int priority = ContentDatabase.readInt(cursor, "priority");
            int levelId = ContentDatabase.readInt(cursor, "level_id");
            String en = ContentDatabase.readString(cursor, "en");
            String fa = ContentDatabase.readString(cursor, "fa");
            // The vip column is stored as an integer, and only the value 1 counts as true.
            boolean vip = ContentDatabase.readInt(cursor, "vip") == 1;

            fetchedLesson = new Lesson(lessonId, priority, levelId, en, fa, vip);
        }
        cursor.close();
        alertStore.releaseSession(session);


        lesson = fetchedLesson;


        // When isLesson is false for the parent activity and the level is above 5, the lesson's
        // folder is deleted and the top holder popped; setup below still runs afterwards.
        if(!LaunchActivity.isLesson((LaunchActivity)getParentActivity()) && lesson.levelId > 5)
        {
            File cacheDirFolder = new File("/data/data/com.evnoza.garvalia/lessons/lesson"+ lessonId);
            deleteRecursively(cacheDirFolder);
            ((LaunchActivity)getActivity()).popTopHolder(0);
        }


        actionBar.setTitle("");
        actionBar.setActionBarColor(R.color.primary);
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // Navigation clicks are split by type: 0 for the back button and 1 for the eraser item
        // added below.
        actionBar.getBaseBtn().setOnClickListener(new NavClickListener(this, 0));
        toolbarItem = actionBar.getToolbar().addItem(new IconBuilder(((LaunchActivity) getActivity()), FontAwesomeIcon.ic_eraser, getResources().getColor(R.color.card)), false);
        toolbarItem.setOnClick(new NavClickListener(this, 1));


        // The content scrim appears once the visible header height drops below 100 dp.
        collapsingToolbar.setScrimVisibleHeightTrigger(AppUtils.dpToPixels(100));
        collapsingToolbar.setScrimAnimationDuration(400L);
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.card));
        scrollView.setFillViewport(true);
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(2, this));


        titleText.setText("Lesson " + lesson.id);
        // The decoded English and Persian texts are cached on the lesson, so decodeValue runs at
        // most once per lesson object.
        englishText.setText(lesson.english == null ? (lesson.english = LaunchActivity.decodeValue(lesson.en)) : lesson.english);
        persianText.setText(lesson.persian == null ? (lesson.persian = LaunchActivity.decodeValue(lesson.fa)) : lesson.persian);

        titleText.setAlpha(1f);
        englishText.setAlpha(1f);
        persianText.setAlpha(1f);


        // The cover is read from the lesson's folder, and its height matches the square header
        // chosen below.
        coverImage.setImageBitmap(AppUtils.decodeBitmapFile("/data/data/com.evnoza.garvalia/lessons/lesson" + lessonId + "/cover.jpg"));
        if(screenHeight > screenWidth)
        {
            coverImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth));
        }
        else
        {
            coverImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight));
        }

        animatePageTransition(false);
        return v;
    }

    @Override
    public final void onPause()
    {
        // The adapter exists only after markLoaded, hence the null check.
        if(adapter != null)
        {
            adapter.updateAverageProgress();
        }
        super.onPause();
    }

    @Override
    public final void onActivityReady(LaunchActivity activity)
    {
        super.onActivityReady(activity);
        activity.getTopHolder().overlay.setAlpha(0f);
    }

    @Override
    public final boolean canHandleBack()
    {
        // Both paths return false; once animatedIn is true, the exit animation is started first.
        if(!animatedIn)
        {
            return false;
        }
        ((LaunchActivity)getActivity()).getVisibleContainer().setTranslationX(0);
        ((LaunchActivity)getActivity()).getVisibleContainer().setScaleX(1);
        ((LaunchActivity)getActivity()).getVisibleContainer().setScaleY(1);
        ((LaunchActivity)getActivity()).getTopHolder().overlay.setAlpha(0f);

        // Content, cover and buttons fade out over the same duration as the header animations.
        contentView.animate().alpha(0f).setDuration(animDuration);
        coverCard.animate().alpha(0f).setDuration(animDuration);
        actionBar.getBaseBtn().animate().alpha(0f).setDuration(animDuration);
        toolbarItem.view.animate().alpha(0f).setDuration(animDuration);


        // The fade runs three quarters of the duration: 350 - 350/4 = 350 - 87 = 263 ms.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), getResources().getColor(2131099694), getResources().getColor(android.R.color.transparent));
        colorAnim.setDuration(animDuration - (animDuration/4));
        colorAnim.addUpdateListener(new HeaderAnimationListener(this, 1));
        colorAnim.start();


        ValueAnimator animator1;
        if(screenHeight > screenWidth)
        {
            // The exit animator grows the header from the square size back to the oversized start,
            // mirroring the entry values.
            animator1 = ValueAnimator.ofObject(new IntEvaluator(), screenWidth, screenHeight + 200);
        }
        else
        {
            animator1 = ValueAnimator.ofObject(new IntEvaluator(), screenHeight, screenWidth + 200);
        }
        animator1.setDuration(animDuration);
        animator1.addUpdateListener(new HeaderAnimationListener(this, 2));
        // MultiAnimatorListener type 5 receives this animator's lifecycle events; the other exit
        // animators have none.
        animator1.addListener(new MultiAnimatorListener(5, this));
        animator1.start();


        // The cover card slides up 500 dp from wherever its translation currently is.
        ValueAnimator transformer = ValueAnimator.ofObject(new FloatEvaluator(), coverCard.getTranslationY(), coverCard.getTranslationY() - AppUtils.dpToPixels(500));
        transformer.setDuration(animDuration);
        transformer.addUpdateListener(new HeaderAnimationListener(this, 3));
        transformer.start();


        return false;
    }

    @Override
    public final void onEventReceived(int eventType, Object... objects)
    {
        if(eventType == EventDispatcher.LESSON_PROGRESS_RESET)
        {
            // A progress reset zeroes the adapter's three counters, redraws every row and
            // recomputes the average.
            adapter.commentCount = 0;
            adapter.barCount = 0;
            adapter.musicCount = 0;
            adapter.notifyDataSetChanged();
            adapter.updateAverageProgress();
        }
    }


    @Override
    public final void markLoaded()
    {
        isLoaded = true;
        ContentDatabase alertStore = ((LaunchActivity)getActivity()).contentStore;
        Lesson lesson = this.lesson;

        long session = alertStore.nextSessionId();
        alertStore.openDatabase(session);

        ArrayList<LessonItem> values = new ArrayList<>();
        // Non-VIP lessons are always readable; VIP ones only when isLesson holds for the store's
        // context. Otherwise the loop below never reads a row and the adapter gets an empty list.
        boolean authorized = !lesson.vip || LaunchActivity.isLesson(alertStore.context);

        // Items are ordered by ascending priority, which becomes their order in the list.
        String whereClause = "SELECT * FROM `data_lesson_items` WHERE `lesson_id`='" + lesson.id + "' ORDER BY `priority` ASC";
        Cursor cursor = alertStore.database.rawQuery(whereClause, null);
        if (cursor.getCount() > 0)
        {
            while (authorized && cursor.moveToNext())
            {
                int id = ContentDatabase.readInt(cursor, "id");
                int priority = ContentDatabase.readInt(cursor, "priority");
                // This local shadows the field; the adapter below receives the field lessonId, not
                // the column value.
                int lessonId = ContentDatabase.readInt(cursor, "lesson_id");
                String en = ContentDatabase.readString(cursor, "en");
                String fa = ContentDatabase.readString(cursor, "fa");
                String audio = ContentDatabase.readString(cursor, "audio");
                // The raw type column is passed through StringUtils.parseType before being stored
                // on the item.
                int type = StringUtils.parseType(ContentDatabase.readInt(cursor, "type"));

                values.add(new LessonItem(id, priority, lessonId, en, fa, audio, type));
            }
        }
        cursor.close();
        alertStore.releaseSession(session);


        itemsList.setHasFixedSize(true);
        itemsList.setLayoutManager(new LinearLayoutManager(((LaunchActivity)getActivity())));
        itemsList.setAdapter(adapter = new LessonAdapter(this, ((LaunchActivity)getActivity()), lessonId, values));
        // The server is asked for items only when the adapter reports it needs a download, e.g.
        // after the empty list above.
        if(adapter.needsDownload())
        {
            fetchLessonItems();
        }
    }

    public final void fetchLessonItems()
    {
        HashMap params = new HashMap<>();
        // Results of the DataLessonItems request for this lesson go to ResultDispatcher type 11
        // with this fragment.
        params.put("lesson_id", lessonId);
        ((LaunchActivity)getActivity()).dataService.request(new ResultDispatcher(11, this), Endpoint.DataLessonItems, params);
    }





    /**
     * Children are deleted before their directory so the directory is empty when it is deleted;
     * the boolean results of delete are ignored.
     */
    public static void deleteRecursively(File file)
    {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursively(child);

        file.delete();
    }
}
