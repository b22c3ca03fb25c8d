/*
 * Shows one lesson item's dialog lines as a chat list with playback controls. onCreateView binds
 * the views, applies the light or dark background and attaches one click listener per control.
 * onStart then runs a LessonRunnable on a new thread. markLoaded reads the item's dialog lines and
 * speakers from the local database, both sorted by priority. If there are no lines, it asks the
 * server for them. Otherwise setupPlayer builds the chat adapter and starts a 100 ms playback
 * timer. lessonId, itemId, title and audioFileName are public fields that the shown code reads but
 * never assigns.
 */
package app.ui2;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.api.Endpoint;
import app.control.PlayerController;
import app.database.ContentDatabase;
import app.model.LessonSpeaker;
import app.model.ShelfItem;
import app.playback.PlaybackTask;
import app.toolbar.ToolbarButton;
import app.ui.ChatQuizAdapter;
import icon.FontAwesomeIcon;
import icon.IconBuilder;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Other.SmoothLinearLayoutManager;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class LessonDialogsFragment extends BaseFragment {

    public int lessonId;
    public int itemId;
    public String title;

    public ActionBar actionBar;
    public RecyclerView dialogList;
    public ThemeTextView hintText;

    public ImageView backgroundImage;
    public RelativeLayout backgroundLayout;

    public ToolbarButton moreButton;
    public ToolbarButton micButton;

    public ChatQuizAdapter dialogAdapter;
    /**
     * Raw lists filled by markLoaded: dialogItems holds ShelfItem rows and speakerItems holds
     * LessonSpeaker rows, each in ascending priority order.
     */
    public ArrayList dialogItems;
    public ArrayList speakerItems;
    public String audioFileName;

    public static final int DEFAULT_INDEX = 0;

    public CircularProgressBar progressBar;

    public CardView cardView;

    public IcoView replayButton;
    public IcoView playButton;
    public IcoView nextButton;

    /**
     * Holds the one repeating timer that setupPlayer keeps running, so a later setup can cancel
     * it.
     */
    private Timer playbackTimer;

    public LessonDialogsFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false because the returned view is handed back to the caller, not added
        // to container here.
        View root = inflater.inflate(R.layout.layout_fragment_chat_quiz, container, false);

        actionBar = root.findViewById(R.id.actionBar);
        dialogList = root.findViewById(R.id.dialogList);

        playButton = root.findViewById(R.id.playButton);
        replayButton = root.findViewById(R.id.replayButton);
        nextButton = root.findViewById(R.id.nextButton);

        cardView = root.findViewById(R.id.cardView);
        progressBar = root.findViewById(R.id.progressBar);

        hintText = root.findViewById(R.id.hintText);
        backgroundLayout = root.findViewById(R.id.backgroundLayout);
        backgroundImage = root.findViewById(R.id.backgroundImageView);

        actionBar.setTitle(title);
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // Every click handler is a PlayerClickListener2 on this fragment, and the integer picks
        // the action: 0 back, 1 more, 2 mic, 3 previous line, 4 play or pause, 5 next line.
        actionBar.getBaseBtn().setOnClickListener(new PlayerClickListener2(this, 0));

        // Must come after both background views are looked up, since applyBackgroundTheme sets a
        // drawable on each of them.
        applyBackgroundTheme();

        micButton = actionBar.getToolbar().addButton(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_microphone_alt, getResources().getColor(R.color.silver_gray), 20), true);
        moreButton = actionBar.getToolbar().addButton(new IconBuilder((LaunchActivity) getActivity(), FontAwesomeIcon.ic_ellipsis_v, getResources().getColor(R.color.silver_gray), 20), false);

        micButton.setMarginEnd(AppUtils.dpToPixels(8));
        // The mic button is added to the toolbar with a listener but starts hidden; nothing in
        // this class shows it.
        micButton.setVisible(false);

        moreButton.setOnClick(new PlayerClickListener2(this, 1));
        micButton.setOnClick(new PlayerClickListener2(this, 2));

        playButton.setOnClickListener(new PlayerClickListener2(this, 4));
        replayButton.setOnClickListener(new PlayerClickListener2(this, 3));
        nextButton.setOnClickListener(new PlayerClickListener2(this, 5));

        animatePageTransition(true);

        return root;
    }

    @Override
    public final void onStart() {
        // The LessonRunnable with code 18 runs on a fresh thread, so its work does not block
        // onStart on the main thread.
        new Thread(new LessonRunnable(18, this)).start();
        super.onStart();
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;

        {
            // Each query uses its own session: the id from nextSessionId opens the database and
            // the same id is released after the cursor is closed. The speaker block below repeats
            // this pattern.
            ContentDatabase helper = ((LaunchActivity) getActivity()).alertStore;
            long sessionId = helper.nextSessionId();
            helper.openDatabase(sessionId);

            ArrayList list = new ArrayList<>();
            Cursor cursor = helper.database.rawQuery("SELECT * FROM `data_lesson_dialogs` WHERE `item_id`='" + itemId + "' ORDER BY `priority` ASC", null);
            // With zero matching rows the loop is skipped and the list stays empty, which sends
            // markLoaded to the server request below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = ContentDatabase.readInt(cursor, "id");
                    int priority = ContentDatabase.readInt(cursor, "priority");
                    // This local lessonId shadows the field: the item gets the row's lesson_id,
                    // but its item id is the field itemId.
                    int lessonId = ContentDatabase.readInt(cursor, "lesson_id");
                    String textEn = ContentDatabase.readString(cursor, "en");
                    String textFa = ContentDatabase.readString(cursor, "fa");
                    int type = ContentDatabase.readInt(cursor, "type");
                    int speaker = ContentDatabase.readInt(cursor, "speaker");
                    String timeLabel = ContentDatabase.readString(cursor, "time");
                    list.add(new ShelfItem(id, priority, lessonId, itemId, textEn, textFa, type, speaker, timeLabel));
                }
            }
            cursor.close();
            helper.releaseSession(sessionId);

            dialogItems = list;
        }

        {
            ContentDatabase helper = ((LaunchActivity) getActivity()).alertStore;
            long sessionId = helper.nextSessionId();
            helper.openDatabase(sessionId);

            ArrayList list = new ArrayList<>();
            Cursor cursor = helper.database.rawQuery("SELECT * FROM `data_lesson_speakers` WHERE `item_id`='" + itemId + "' ORDER BY `priority` ASC", null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int id = ContentDatabase.readInt(cursor, "id");
                    int priority = ContentDatabase.readInt(cursor, "priority");
                    ContentDatabase.readInt(cursor, "lesson_id");
                    String name = ContentDatabase.readString(cursor, "name");
                    int gender = ContentDatabase.readInt(cursor, "sex");
                    // The sex column maps to a gender code: 0 becomes 1, and any other value
                    // becomes 2. For example, 0 gives 1, while 1 or 5 give 2.
                    list.add(new LessonSpeaker(id, priority, itemId, name, gender == 0 ? 1 : 2));
                }
            }
            cursor.close();
            helper.releaseSession(sessionId);

            speakerItems = list;
        }

        // Nothing stored locally yet: fetch the dialogs from the server
        if (dialogItems.size() == 0) {
            loadDialogsFromServer();
        } else {
            setupPlayer();
        }
    }

    public final void loadDialogsFromServer() {
        // The server request is keyed by the same lessonId and itemId fields, and its result goes
        // to a ResultDispatcher with code 8.
        HashMap params = new HashMap<>();
        params.put("lesson_id", lessonId);
        params.put("item_id", itemId);
        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(8, this), Endpoint.DataLessonDialogs, params);
    }

    public final void applyBackgroundTheme() {
        // One theme check picks both drawables, so the page background and the chat background
        // always come from the same light or dark pair.
        boolean darkMode = AppUtils.resolveDarkTheme((LaunchActivity) getActivity());
        backgroundLayout.setBackground(AppLoader.getAppContext().getResources().getDrawable(darkMode ? R.drawable.background_dark : R.drawable.background));
        backgroundImage.setImageDrawable(AppLoader.getAppContext().getResources().getDrawable(darkMode ? R.drawable.chat_background_dark : R.drawable.chat_background));
    }

    public final void setupPlayer() {

        // Ensure at least one speaker exists for the adapter
        if (speakerItems.size() == 0) {
            // The placeholder speaker has id 1, priority -1, an empty name and gender code 2, the
            // same code that a non-zero sex value maps to.
            speakerItems.add(new LessonSpeaker(1, -1, itemId, "", 2));
        }

        cardView.setVisibility(View.GONE);

        dialogList.setHasFixedSize(true);
        dialogList.setLayoutManager(new SmoothLinearLayoutManager((LaunchActivity) getActivity()));

        // The adapter gets both lists, the audio file name and the lesson id, plus a
        // PlayerController with code 19 that wraps this fragment.
        dialogAdapter = new ChatQuizAdapter((LaunchActivity) getActivity(), dialogList, dialogItems, speakerItems, audioFileName, lessonId, new PlayerController(19, this));
        dialogList.setAdapter(dialogAdapter);

        hintText.setVisibility(View.GONE);

        // The task runs every 100 ms from now on. The Timer is kept in a field, and the one from an
        // earlier load is cancelled first.
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        playbackTimer = new Timer();
        playbackTimer.schedule(new PlaybackTask(2, this), 0, 100);
    }

    @Override
    public final void initSession(Bundle args) {
        // The dark theme flag is the inverse of isLaunchReady, and it is set before the base class
        // handles the arguments.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }

    public LessonDialogsFragment(Bundle bundle) {
        super(bundle);
    }

}
