/*
 * Shows a lesson's vocabulary words as a cycling card pager. onCreateView reads the lesson's words
 * from the local content database ordered by priority and builds the adapter, and setupPager wires
 * the listeners and shows the first word. markLoaded then requests words from the data service
 * when the adapter or the cached quiz words are empty. Each shown word schedules speech, syncs the
 * favourite checkbox, progress bar and counter, and advances the stored position rank when the
 * user reaches it. An orientation change replaces the fragment with a fresh one built from the
 * saved arguments.
 */
package app.ui2;

import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

import app.api.AppUtils;
import app.api.Endpoint;
import app.callbacks.ViewCallbacks;
import app.database.ContentDatabase;
import app.listeners.PageListener;
import app.model.VocabularyWord;
import app.prefs.EventDispatcher;
import app.tasks.TaskSource;
import app.toolbar.ToolbarButton;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.ImageViewPager.HorizontalInfiniteCycleViewPager;
import com.evnoza.garvalia.components.Progressbar.RoundCornerProgressBar;
import com.evnoza.garvalia.components.ThemeTextView;
import icon.FontAwesomeIcon;

import java.util.ArrayList;
import java.util.HashMap;

public class VocabularyFragment extends BaseFragment {
	public HorizontalInfiniteCycleViewPager viewPager;
	static final int INITIAL_POSITION = 0;
	public RoundCornerProgressBar progressBar;
	public ThemeTextView counterText;
	public ToolbarButton actionButton, favoriteButton;
	public ArrayList vocabularyItems;
	public ActionBar actionBar;
	public int lessonId;
	/**
	 * Quiz entries of type 2 for this lesson; an empty list forces a network load in loadWords.
	 */
	public ArrayList wordsCache;
	public TaskSource secondaryRunner, delayedRunner;
	public VocabularyPagerAdapter cardAdapter;
	public MediaPlayer mediaPlayer;
	/**
	 * updateCount grows by one per scheduled speech and is passed to the scheduler.
	 */
	public int updateCount = 0, pageCounter = 0;
	public boolean autoAdvance = true, isScheduled;
	public int lastPosition;

	public VocabularyFragment() {}

	public VocabularyFragment(Bundle args) {
		super(args);
		// Falls back to lesson 1 when the arguments carry no lesson_id.
		lessonId = args.getInt("lesson_id", 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_vocabulary, container, false);
		CardView cv = view.findViewById(R.id.cv);
		StatusBar sb = view.findViewById(R.id.statusBar);
		actionBar = (ActionBar)view.findViewById(R.id.actionBar);
		viewPager = (HorizontalInfiniteCycleViewPager)view.findViewById(R.id.horizontal_view);
		counterText = (ThemeTextView)view.findViewById(R.id.countToast);
		progressBar = (RoundCornerProgressBar)view.findViewById(R.id.progress);
		mediaPlayer = new MediaPlayer();
		secondaryRunner = new TaskSource();
		delayedRunner = new TaskSource();

		((LaunchActivity)getActivity()).gestureEnabled = true;
		actionBar.setTitle("Vocabulary");
		actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new LessonClickListener(this, 0));

		wordsCache = ((LaunchActivity)getActivity()).alertStore.getQuizzes(2, lessonId);

		final ContentDatabase dbHelper = ((LaunchActivity)getActivity()).alertStore;
		// The database is opened under a fresh session id and released with that same id only
		// after the cursor is closed, so the cursor is never read after release.
		long id = dbHelper.nextSessionId();
		dbHelper.openDatabase(id);
		ArrayList lessons = new ArrayList();
		final String sql1 = "SELECT * FROM `data_vocabulary_words` WHERE `lesson_id`='" + lessonId + "' ORDER BY `priority` ASC";
		Cursor cursor = dbHelper.database.rawQuery(sql1, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int _id = ContentDatabase.readInt(cursor, "id");
				int priority = ContentDatabase.readInt(cursor, "priority");
				String word = ContentDatabase.readString(cursor, "word");
				String en = ContentDatabase.readString(cursor, "en");
				String phonetics = ContentDatabase.readString(cursor, "phonetics");
				String fa = ContentDatabase.readString(cursor, "fa");
				String exm_en = ContentDatabase.readString(cursor, "exm_en");
				String exm_fa = ContentDatabase.readString(cursor, "exm_fa");
				String exm_audio = ContentDatabase.readString(cursor, "exm_audio");
				String image = ContentDatabase.readString(cursor, "image");
				String audio = ContentDatabase.readString(cursor, "audio");
				// Each row becomes a VocabularyWord tagged with this fragment's lessonId, kept in
				// query order.
				lessons.add(new VocabularyWord(_id, priority, lessonId, word, en, phonetics, fa, exm_en, exm_fa, exm_audio, image, audio));
			}
		}
		cursor.close();
		dbHelper.releaseSession(id);
		vocabularyItems = lessons;
		cardAdapter = new VocabularyPagerAdapter(this, lessons, lessonId, (LaunchActivity)getActivity());
		actionButton = actionBar.getToolbar().addTextItem(8, AppUtils.getString2(R.string.go_back));
		favoriteButton = actionBar.getToolbar().addCheckItem();
		actionButton.setClickListener(new LessonClickListener(this, 1));
		setupPager();
		animatePageTransition(true);
		return view;
	}

	@Override
	public void onPause() {
		// The task with code 11 runs on a new background thread, started before the base class
		// handles the pause.
		new Thread(new TaskRunnable(11, this)).start();
		super.onPause();
	}

	@Override
	public void markLoaded() {
		isLoaded = true;
		loadWords();
	}

	public void loadWords() {
		// Progress is reset to 0 before the request, so the bar stays at zero while words load.
		if (cardAdapter.isEmpty() || wordsCache.size() == 0) {
			progressBar.setProgress(0);
			HashMap args = new HashMap<>();
			args.put("lesson_id", lessonId);
			((LaunchActivity)getActivity()).dataService.request(new ResultDispatcher(18, this), Endpoint.DataVocabularyWords, args);
		}
	}

	public void scheduleSpeak(final String text) {
		// Once set, isScheduled drops every later call, because nothing here clears it. The second
		// argument is ++updateCount, so the first scheduled speech passes 1.
		if (isScheduled) return;
		isScheduled = true;
		delayedRunner.schedule(new ViewCallbacks(this, 11, text), ++updateCount);
	}

	public void showItem(VocabularyWord item) {
		((LaunchActivity)getActivity()).gestureEnabled = viewPager.getRealItem() == 0;
		scheduleSpeak(item.getWord());
		favoriteButton.checkBox.setChecked(((LaunchActivity)getActivity()).alertStore.hasCustomWord(item.getWord()));
		if (cardAdapter.isEmpty()) progressBar.setProgress(0);
		else progressBar.setProgress(viewPager.getRealItem() + 1);
		// The saved position only moves forward one step, when the user is exactly at it. With a
		// stored rank of 3, viewing index 3 saves 4, while viewing index 1 leaves it at 3.
		if (((LaunchActivity)getActivity()).alertStore.getRank(lessonId, 0, 0, AppUtils.vocabularyPosKey) == viewPager.getRealItem()) {
			((LaunchActivity)getActivity()).alertStore.setRank(lessonId, 0, viewPager.getRealItem() + 1, AppUtils.vocabularyPosKey);
		}
		// For example, index 2 of 10 cards reads "3/10".
		counterText.setText(viewPager.getRealItem() + 1 + "/" + viewPager.getAdapter().getCount());
	}

	public void setupPager() {
		viewPager.setAdapter(cardAdapter);
		viewPager.setInterpolator(new DecelerateInterpolator());
		viewPager.addOnPageChangeListener(new PageListener(2, this));
		viewPager.setOnTouchListener(new TouchSelectListener(1, this));
		// The maximum equals the card count, so the last card fills the bar.
		if (viewPager.getAdapter() != null) progressBar.setMax(viewPager.getAdapter().getCount());

		// The first word is shown directly because the page listener is not called for the initial
		// page.
		if (vocabularyItems.size() > 0 && vocabularyItems.get(INITIAL_POSITION) != null) {
			showItem((VocabularyWord)vocabularyItems.get(INITIAL_POSITION));
			favoriteButton.checkBox.setChecked(((LaunchActivity)getActivity()).alertStore.hasCustomWord(((VocabularyWord)vocabularyItems.get(INITIAL_POSITION)).getWord()));
		}
		favoriteButton.checkBox.setOnClickListener(new LessonClickListener(this, 2));
	}

	@Override
	public void initSession(Bundle opts) {
		// useDarkTheme must be set before super.initSession so the base class sees it.
		useDarkTheme = !isLaunchReady();
		super.initSession(opts);
	}

	@Override
	public void onEventReceived(int event, Object... args) {
		if (event == EventDispatcher.EVENT_CONFIGURATION_CHANGED) {
			Configuration cfg = (Configuration)args[0];
			if (orientation != cfg.orientation) {
				// The stored orientation is updated before the replacement, so a repeated event
				// with the same orientation does not rebuild the fragment again.
				orientation = getResources().getConfiguration().orientation;
				((LaunchActivity)getActivity()).replaceFragment(new VocabularyFragment(savedArgs));
			}
		}
	}
}
