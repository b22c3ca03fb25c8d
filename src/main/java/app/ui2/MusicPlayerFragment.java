/*
 * Shows a music track with its lyrics, a cover card, a pulsing circle and a wave visualizer, and
 * drives the playback service through intents. onCreateView binds views and calls layoutViews,
 * which sizes everything to the screen, builds a fresh CircleView and sends the START action to
 * MediaPlayerService. markLoaded later calls loadPlaylist, which rebuilds the four looping
 * animators and reads lyric lines from the local database, asking the server when none exist.
 * Progress arrives through onEventReceived, which updates the seek bar, peak percent, play icon,
 * animators and active lyric. onPause and onConfigurationChanged release the wave view and clear
 * visualizer so the next progress event builds a new one.
 */
package app.ui2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Other.SmoothLinearLayoutManager;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;
import com.evnoza.garvalia.services.DownloaderService;
import com.evnoza.garvalia.services.MediaPlayerService;

import app.api.ApiClient;
import app.api.AppUtils;
import app.api.Endpoint;
import app.database.ContentDatabase;
import app.prefs.EventDispatcher;
import app.model.LyricItem;
import icon.FontAwesomeIcon;
import app.widget.CircleView;
import app.util.StringUtils;
import app.tasks.IndexUpdater;

import com.cleveroad.audiovisualization.DbmHandler;
import com.cleveroad.audiovisualization.GLAudioVisualizationView;
import com.cleveroad.audiovisualization.VisualizerDbmHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MusicPlayerFragment extends BaseFragment {
    public View backButton;
    public FrameLayout lyricsContainer;
    public SeekBar seekBar;
    public ThemeTextView lyricText;
    public ThemeTextView titleText;
    public IcoView playPauseIcon;
    public ImageView bottomImage;
    public ImageView logoImage;
    public ImageView backgroundImage;
    public ImageView coverImage;
    public CardView coverCard;
    public RelativeLayout rootLayout;
    public RecyclerView lyricsList;
    public View controlsPanel;
    public View bottomPanel;
    /**
     * LyricItem rows for this track in priority order with repeated English lines dropped;
     * whenever a line is selected, every active flag is cleared and one item gets active = 1.
     */
    public ArrayList lyricItems;
    public ContentAdapter lyricsAdapter;
    public SmoothLinearLayoutManager layoutManager;
    public CircleView circleView;
    public ObjectAnimator pulseAnimator;
    public String musicArtist;
    public String musicTitle;
    public ObjectAnimator bounceAnimator;
    public ObjectAnimator scaleAnimator;
    public ObjectAnimator rotateAnimator;
    public View emptyView;
    public GLAudioVisualizationView waveView;
    /**
     * The wave view currently linked to visualizer and nulled when released, while waveView keeps
     * the last view added to the layout so it can be removed before a new one goes in.
     */
    public GLAudioVisualizationView activeWaveView;
    public IcoView secondaryIcon;
    /**
     * Null means the next progress event must build a new wave view and link it; onPause and
     * onConfigurationChanged reset it to null.
     */
    public VisualizerDbmHandler visualizer;
    /**
     * Highest playback progress seen, in whole percent of the duration, starting from the rank
     * stored for this track under AppUtils.musicRankKey.
     */
    public int peakPercent;
    public int musicId;
    /**
     * Index into lyricItems of the line marked active; onEventReceived compares against it to
     * detect a change, and loadPlaylist flags that index, so it must be inside the list whenever
     * the list is non-empty.
     */
    public int currentLyricIndex;
    /**
     * The hosting activity, used as the Context for starting MediaPlayerService and for listing
     * running services.
     */
    public Context serviceHelper;
    public static final int INITIAL_POSITION = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        requestRecordPermission();
        View view = inflater.inflate(2131492949, container, false);

        this.rootLayout = (RelativeLayout) view.findViewById(R.id.root_frame);
        this.logoImage = (ImageView) view.findViewById(R.id.image_logo_top);
        this.bottomImage = (ImageView) view.findViewById(R.id.image_logo_bottom);
        this.backgroundImage = (ImageView) view.findViewById(R.id.bookCover);
        this.coverCard = (CardView) view.findViewById(R.id.bookCoverCard);
        this.coverImage = (ImageView) view.findViewById(R.id.image_album_cover);
        this.lyricsContainer = (FrameLayout) view.findViewById(R.id.frame_lyrics);
        this.playPauseIcon = (IcoView) view.findViewById(R.id.button_play_pause);
        this.secondaryIcon = (IcoView) view.findViewById(R.id.button_secondary);
        this.backButton = view.findViewById(R.id.button_back);
        this.titleText = (ThemeTextView) view.findViewById(R.id.textview_player_title);
        this.lyricText = (ThemeTextView) view.findViewById(R.id.textview_player_lyrics);
        this.seekBar = (SeekBar) view.findViewById(R.id.duration_playing);
        this.lyricsList = (RecyclerView) view.findViewById(R.id.lyrics_list);
        this.controlsPanel = view.findViewById(R.id.card_header);
        this.bottomPanel = view.findViewById(R.id.bottom);
        this.emptyView = view.findViewById(R.id.viewEmpty);

        this.serviceHelper = getActivity();

        this.peakPercent = ((LaunchActivity) getActivity()).alertStore.getRank(this.musicId, 0, 0, AppUtils.musicRankKey);

        this.playPauseIcon.setOnClickListener(new PlayerClickListener(this, 0));
        this.secondaryIcon.setOnClickListener(new PlayerClickListener(this, 1));
        this.seekBar.setOnTouchListener(new ScrollLockTouchListener(3, this));
        this.seekBar.setOnSeekBarChangeListener(new SeekListener(2, this));

        int firstColor = Color.parseColor("#4caf50");
        int secondColor = Color.parseColor("#25ae88");
        int[] colors = {firstColor, secondColor};
        // A square-cornered, top-to-bottom gradient of the two greens becomes the cover image's
        // background.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(0f);
        this.coverImage.setBackground(gradientDrawable);

        // The backdrop is fetched from the profile's CDN base at image/music/<musicId>.jpg, so
        // musicId 12 requests image/music/12.jpg; ImageLoadCallback receives the result.
        ApiClient.loadImage(AppLoader.getProfile().cdn + "image/music/" + this.musicId + ".jpg", this.backgroundImage, new ImageLoadCallback(this));

        this.titleText.setText(this.musicArtist + " - " + this.musicTitle);

        // layoutViews creates circleView, so it has to run before anything that animates or
        // configures the circle.
        layoutViews();
        animatePageTransition(true);

        return view;
    }

    @Override
    public final void onPause() {
        ((LaunchActivity) getActivity()).setNavigationBar(AppUtils.getColorResource(2131099722), false);

        // Releasing the wave view and clearing visualizer makes the first EVENT_16 after the
        // fragment returns rebuild both.
        if (this.activeWaveView != null) {
            this.activeWaveView.release();
            this.activeWaveView = null;
            this.visualizer = null;
        }

        // Stops the player service once a running DownloaderService is found
        Context context = serviceHelper;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports; the loop stops at
        // the first DownloaderService match or at the end of the list.
        Iterator iterator = manager.getRunningServices(Integer.MAX_VALUE).iterator();

        while (true) {
            if (iterator.hasNext()) {
                if (DownloaderService.class.getName().equals(((ActivityManager.RunningServiceInfo) iterator.next()).service.getClassName())) {
                    Intent intent = new Intent(context, MediaPlayerService.class);
                    intent.setAction("com.evnoza.garvalia.action.MUSIC_PLAYER_STOP");
                    context.startService(intent);
                    break;
                }
            } else {
                break;
            }
        }

        // The four animators are paused with no null check, so loadPlaylist must have created them
        // before the fragment pauses.
        this.pulseAnimator.pause();
        this.rotateAnimator.pause();
        this.scaleAnimator.pause();
        this.bounceAnimator.pause();

        new Thread(new LessonActivityTask(this, 0)).start();

        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onEventReceived(int eventType, Object... args) {
        // EVENT_17 closes the player screen with an animation; EVENT_16 is a progress tick.
        if (eventType == EventDispatcher.EVENT_17) {
            ((LaunchActivity) getActivity()).popWithAnimation();
        } else if (eventType == EventDispatcher.EVENT_16) {
            // The tick carries the player whose output feeds the wave visualizer, a second player
            // whose audio session drives the circle, and the current lyric text; the casts assume
            // that order.
            MediaPlayer mediaPlayer = (MediaPlayer) args[0];
            MediaPlayer visualizerPlayer = (MediaPlayer) args[1];
            String currentLyric = (String) args[2];

            // Nothing is updated while no player is attached.
            if (mediaPlayer == null) {
                return;
            }

            // Built only when visualizer is null: on the first tick and after onPause or
            // onConfigurationChanged cleared it.
            if (this.visualizer == null) {
                AppUtils.initScreenMetrics((LaunchActivity) getActivity());
                int screenWidth = AppUtils.screenSize.x;
                float screenHeight = AppUtils.screenSize.y;

                this.circleView.setPlayer(visualizerPlayer.getAudioSessionId());
                this.circleView.setColor(Color.parseColor("#ffffff"));

                // The previous wave view is taken out so only one stays in the layout.
                if (this.waveView != null) {
                    this.rootLayout.removeView(this.waveView);
                }

                LaunchActivity activity = (LaunchActivity) getActivity();
                this.waveView = new GLAudioVisualizationView.Builder(activity)
                        .setBubblesSize(AppUtils.dpToPixelsFloat(24.0f))
                        .setBubblesPerLayer(16)
                        .setBubblesRandomizeSize(true)
                        .setWavesHeight(AppUtils.dpToPixelsFloat(200.0f))
                        .setWavesFooterHeight(0.0f)
                        .setWavesCount(3)
                        .setLayersCount(1)
                        .setBackgroundColor(AppUtils.getColorResource(2131100439))
                        .setLayerColors(2130903040)
                        .build();
                // Index 0 puts the wave view first among rootLayout's children, so it is drawn
                // beneath the others.
                this.rootLayout.addView(this.waveView, 0);

                // The handler reads the playing player's output and feeds the wave view.
                this.visualizer = DbmHandler.Factory.newVisualizerHandler(activity, mediaPlayer);
                this.activeWaveView = this.waveView;
                this.activeWaveView.linkTo(this.visualizer);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The bottom margin equals the bottomPanel height set in layoutViews, screenHeight
                // / 2.4 + screenHeight / 20 + 46dp, so the wave sits just above that panel; on a
                // 2000 px screen with dpToPixels(46) returning 138 that is 833.3 + 100 + 138, cast
                // to 1071.
                layoutParams.setMargins(0, 0, 0, (int) ((screenHeight / 2.4) + (screenHeight / 20.0f + AppUtils.dpToPixels(46.0f))));
                this.waveView.setLayoutParams(layoutParams);
            }

            // An empty lyric string leaves the previous line on screen.
            if (!currentLyric.equals("")) {
                this.lyricText.setText(currentLyric);
            }

            this.seekBar.setMax(mediaPlayer.getDuration());
            this.seekBar.setProgress(mediaPlayer.getCurrentPosition());

            // Integer percent, raised only when higher and skipped when the duration is 0 so there
            // is no division by zero: 45000 ms of 180000 ms gives 25, which replaces a stored 20
            // but not a stored 30.
            if (mediaPlayer.getDuration() != 0 && this.peakPercent < (mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration()) {
                this.peakPercent = (mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration();
            }

            // The cover animates only while playing with a lyric available; start() on the paused
            // animators restarts each loop from its beginning rather than resuming it.
            if (mediaPlayer.isPlaying() && !currentLyric.equals("")) {
                if (this.pulseAnimator.isPaused()) {
                    this.pulseAnimator.start();
                    this.rotateAnimator.start();
                    this.scaleAnimator.start();
                    this.bounceAnimator.start();
                }
                this.playPauseIcon.setIcoSrc(FontAwesomeIcon.ic_pause);
            } else {
                // Otherwise any running animators are paused, and the cover card is set back to 0
                // degrees on every such tick.
                if (this.pulseAnimator.isRunning()) {
                    this.pulseAnimator.pause();
                    this.rotateAnimator.pause();
                    this.scaleAnimator.pause();
                    this.bounceAnimator.pause();
                    if (this.activeWaveView != null) {
                        this.activeWaveView.onResume();
                    }
                }
                this.coverCard.setRotation(0.0f);
                this.playPauseIcon.setIcoSrc(FontAwesomeIcon.ic_play);
            }

            // Select the earliest line whose start time (less 100 ms) is still ahead of the playback position
            int currentPosition = mediaPlayer.getCurrentPosition();
            int selectedIndex = -1;
            int smallestDiff = -1;

            for (int j = 0; this.lyricItems.size() > j; j++) {
                LyricItem lyricItem = (LyricItem) this.lyricItems.get(j);
                String timeText = lyricItem.timeText;
                int lyricTime;

                if (timeText != null) {
                    lyricTime = Integer.parseInt(timeText);
                } else {
                    // The decoded time string is cached in timeText so later ticks parse it
                    // directly.
                    String decodedTime = LaunchActivity.decodeValue(lyricItem.encodedTime);
                    lyricItem.timeText = decodedTime;
                    lyricTime = Integer.parseInt(decodedTime);
                }

                // Each start time is moved 100 ms earlier before comparing: with lines at 1000,
                // 5000 and 9000 ms and a position of 4950 ms, the adjusted times are 900, 4900 and
                // 8900, only 8900 is ahead, so index 2 is chosen.
                int adjustedTime = lyricTime - 100;
                if (adjustedTime > currentPosition && (smallestDiff == -1 || adjustedTime < smallestDiff)) {
                    smallestDiff = adjustedTime;
                    selectedIndex = j;
                }
            }

            // When no line is ahead, the last line is chosen; for an empty list this stays -1.
            if (selectedIndex == -1) {
                selectedIndex = this.lyricItems.size() - 1;
            }

            int previousIndex = this.currentLyricIndex;
            // Flags and the list update change only when the chosen index differs from the stored
            // one, and -1 from an empty list skips them.
            if (previousIndex != selectedIndex && selectedIndex != -1) {
                this.currentLyricIndex = selectedIndex;
                for (int j = 0; j < this.lyricItems.size(); j++) {
                    ((LyricItem) this.lyricItems.get(j)).active = 0;
                }
                ((LyricItem) this.lyricItems.get(this.currentLyricIndex)).active = 1;
                AppUtils.runOnMainThread((LaunchActivity) getActivity(), new IndexUpdater(this, previousIndex, 4));
            }
        }
    }

    @Override
    public final void markLoaded() {
        // Marks the fragment loaded, then builds the animators and lyric list.
        this.isLoaded = true;
        loadPlaylist();
    }

    public final void loadLyrics() {
        // The empty view stays visible while lyrics for this musicId are requested from the
        // DataMusicLyrics endpoint; ResultDispatcher(16, this) receives the response.
        this.emptyView.setVisibility(View.VISIBLE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("music_id", Integer.valueOf(this.musicId));
        ((LaunchActivity) getActivity()).dataService.request(new ResultDispatcher(16, this), Endpoint.DataMusicLyrics, params);
    }

    public final void loadPlaylist() {
        // Earlier animators are cancelled before being replaced so no old loop keeps driving the
        // views; on the first call they are still null.
        if (this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
            this.rotateAnimator.cancel();
            this.scaleAnimator.cancel();
            this.bounceAnimator.cancel();
        }
        // Each holder gives only an end value, so the animator starts from the view's current
        // value: the cover image swings between its current alpha and 0.84 every 500 ms, reversing
        // each time and repeating without end.
        PropertyValuesHolder alphaValue = PropertyValuesHolder.ofFloat((Property<?, Float>) View.ALPHA, 0.84f);
        this.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(this.coverImage, alphaValue);
        this.pulseAnimator.setRepeatCount(-1);
        this.pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.pulseAnimator.setDuration(500L);

        // Tilting the card to -20 first makes the 5000 ms rotation swing between -20 and 20
        // degrees.
        this.coverCard.setRotation(-20.0f);

        PropertyValuesHolder rotationValue = PropertyValuesHolder.ofFloat((Property<?, Float>) View.ROTATION, 20.0f);
        this.rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(this.coverCard, rotationValue);
        this.rotateAnimator.setRepeatCount(-1);
        this.rotateAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.rotateAnimator.setDuration(5000L);

        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_X, 1.04f);
        PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_Y, 1.04f);
        // Targets whichever circleView exists now; layoutViews replaces that view, so loadPlaylist
        // has to run after it for the new circle to animate.
        this.scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this.circleView, scaleXValue, scaleYValue);
        this.scaleAnimator.setRepeatCount(-1);
        this.scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.scaleAnimator.setDuration(500L);

        PropertyValuesHolder bounceSx = PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_X, 1.04f);
        PropertyValuesHolder bounceSy = PropertyValuesHolder.ofFloat((Property<?, Float>) View.SCALE_Y, 1.04f);
        this.bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(this.coverCard, bounceSx, bounceSy);
        this.bounceAnimator.setRepeatCount(-1);
        this.bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        this.bounceAnimator.setDuration(500L);

        ContentDatabase db = ((LaunchActivity) getActivity()).alertStore;
        // A fresh session id opens the database for this read and is released once the cursor is
        // closed.
        long sessionId = db.nextSessionId();
        db.openDatabase(sessionId);

        ArrayList<String> existingTracks = new ArrayList<>();
        ArrayList<LyricItem> newLyricItems = new ArrayList<>();

        // The integer musicId is placed between quotes in the WHERE clause, and rows come back by
        // ascending priority.
        Cursor cursor = db.database.rawQuery(StringUtils.concat(new StringBuilder("SELECT * FROM `data_music_dialogs` WHERE `music_id`='"), this.musicId, "' ORDER BY `priority` ASC"), null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                int itemId = ContentDatabase.readInt(cursor, "id");
                int priority = ContentDatabase.readInt(cursor, "priority");
                String enText = ContentDatabase.readString(cursor, "en");
                String faText = ContentDatabase.readString(cursor, "fa");
                String encodedTime = ContentDatabase.readString(cursor, "time");

                // A row whose English text already appeared is skipped, so only the first
                // occurrence by priority is kept.
                if (!existingTracks.contains(enText)) {
                    LyricItem item = new LyricItem(itemId, priority, this.musicId, enText, faText, 0, encodedTime);
                    newLyricItems.add(item);
                }
                existingTracks.add(enText);
            }
        }
        cursor.close();
        db.releaseSession(sessionId);

        this.lyricItems = newLyricItems;

        // With no local rows the lyrics are fetched remotely; otherwise the empty view is hidden
        // and only the line at currentLyricIndex is flagged active.
        if (this.lyricItems.size() == 0) {
            loadLyrics();
        } else {
            this.emptyView.setVisibility(View.GONE);
            for (int i = 0; i < this.lyricItems.size(); i++) {
                ((LyricItem) this.lyricItems.get(i)).active = 0;
            }
            ((LyricItem) this.lyricItems.get(this.currentLyricIndex)).active = 1;
        }

        // The adapter and layout manager are created anew on each call and bound to the current
        // lyricItems through this fragment.
        this.lyricsAdapter = new ContentAdapter(this);
        this.lyricsList.setHasFixedSize(true);
        this.layoutManager = new SmoothLinearLayoutManager((LaunchActivity) getActivity());
        this.lyricsList.setLayoutManager(this.layoutManager);
        this.lyricsList.setAdapter(this.lyricsAdapter);

        // Playback is resumed here only when local lyrics exist.
        if (this.lyricItems.size() > 0) {
            resumePlayback();
        }
    }

    public final void resumePlayback() {
        this.pulseAnimator.start();
        this.rotateAnimator.start();
        this.scaleAnimator.start();
        this.bounceAnimator.start();

        // A wave view that is still linked resumes along with the animators.
        if (this.activeWaveView != null) {
            this.activeWaveView.onResume();
        }

        // getClass() throws NullPointerException here if serviceHelper is null; its result is
        // unused.
        this.serviceHelper.getClass();
        Context context = this.serviceHelper;
        Intent intent = new Intent(context, MediaPlayerService.class);
        // The RESUME action goes to MediaPlayerService through the same Context used for START and
        // STOP.
        intent.setAction("com.evnoza.garvalia.action.MUSIC_PLAYER_RESUME");
        context.startService(intent);
    }

    public final void layoutViews() {
        // Sizes come from screen metrics refreshed here, so a call after rotation uses the new
        // dimensions.
        AppUtils.initScreenMetrics((LaunchActivity) getActivity());
        float screenWidth = AppUtils.screenSize.x;
        float screenHeight = AppUtils.screenSize.y;

        // The top logo is one fifth of the screen height wide.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams((int) (screenHeight / 5.0f), -2);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int topMargin = AppUtils.dpToPixels(36.0f);
        // In landscape, where height is less than width, the logo sits 8dp from the top instead of
        // 36dp.
        if (screenHeight < screenWidth) {
            topMargin = AppUtils.dpToPixels(8.0f);
        }
        logoParams.setMargins(0, topMargin, 0, 0);
        this.logoImage.setLayoutParams(logoParams);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(AppUtils.dpToPixels(42.0f), AppUtils.dpToPixels(42.0f));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.setMargins(AppUtils.dpToPixels(10.0f), AppUtils.dpToPixels(32.0f), 0, 0);
        this.backButton.setLayoutParams(backParams);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams((int) (screenHeight / 6.0f), -2);
        bottomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.bottomImage.setLayoutParams(bottomParams);

        // The old circle is removed because a new CircleView is created on every call.
        if (this.circleView != null) {
            this.rootLayout.removeView(this.circleView);
        }
        CircleView circle = new CircleView((LaunchActivity) getActivity());
        circle.color = -1;
        circle.strokePaint = new Paint();
        circle.strokePaint.setStyle(Paint.Style.STROKE);
        circle.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        circle.fillPaint = new Paint();
        // The circle starts at session -1 and level 0 until onEventReceived calls setPlayer with a
        // real audio session id.
        circle.sessionId = -1;
        circle.level = 0.0;
        this.circleView = circle;
        circle.setAlpha(0.8f);

        // Circle diameter is a third of the screen height, the cover half of that, and the card a
        // ninth of the diameter larger than the cover: a height of 1800 gives diameter 600, cover
        // 300 and card 66 + 300 = 366.
        int circleDiameter = (int) (screenHeight / 3.0f);
        int coverSize = circleDiameter / 2;
        int coverCardSize = circleDiameter / 9 + coverSize;

        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(circleDiameter, circleDiameter);
        circleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleParams.addRule(RelativeLayout.BELOW, R.id.image_logo_top);
        this.circleView.setLayoutParams(circleParams);
        this.rootLayout.addView(this.circleView);

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(coverCardSize, coverCardSize);
        cardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        cardParams.addRule(RelativeLayout.BELOW, R.id.image_logo_top);
        // Circle and card are both placed below the top logo, and this top margin centres the card
        // inside the circle: (600 - 366) / 2 = 117.
        cardParams.setMargins(0, (circleDiameter - coverCardSize) / 2, 0, 0);
        this.coverCard.setLayoutParams(cardParams);
        // A radius of half the width makes the card round: a width of 366 gives 183.
        float cardRadius = cardParams.width / 2.0f;
        this.coverCard.setRadius(cardRadius);

        this.serviceHelper.getClass();
        Context context = this.serviceHelper;
        Intent intent = new Intent(context, MediaPlayerService.class);
        // Every call sends START with the track id, artist, title and CDN base, including the call
        // from onConfigurationChanged.
        intent.setAction("com.evnoza.garvalia.action.MUSIC_PLAYER_START");

        intent.putExtra("musicId", this.musicId);
        intent.putExtra("musicArtist", this.musicArtist);
        intent.putExtra("musicTitle", this.musicTitle);
        intent.putExtra("cdn", AppLoader.getProfile().cdn);

        context.startService(intent);

        // The lyrics area is screenHeight / 2.2 tall and sits 46dp + screenHeight / 28 above the
        // bottom edge.
        RelativeLayout.LayoutParams lyricsParams = new RelativeLayout.LayoutParams(-1, (int) (screenHeight / 2.2));
        lyricsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lyricsParams.setMargins(0, 0, 0, AppUtils.dpToPixels(46.0f) + ((int) (screenHeight / 28.0f)));
        this.lyricsContainer.setLayoutParams(lyricsParams);

        RelativeLayout.LayoutParams controlsParams = new RelativeLayout.LayoutParams(-1, -2);
        controlsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int padding = AppUtils.dpToPixels(16.0f);
        // Vertical padding is a fortieth of the screen height; horizontal padding is 16dp on each
        // side.
        int paddingVertical = (int) (screenHeight / 40.0f);
        this.controlsPanel.setPadding(padding, paddingVertical, AppUtils.dpToPixels(16.0f), paddingVertical);
        this.controlsPanel.setLayoutParams(controlsParams);

        // This height is the same sum onEventReceived uses for the wave view's bottom margin, so
        // the two must change together.
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, (int) ((screenHeight / 2.4) + (screenHeight / 20.0f + AppUtils.dpToPixels(46.0f))));
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.bottomPanel.setLayoutParams(panelParams);

        // Clears any offset on the cover image and makes it fill its bounds by centre-cropping.
        this.coverImage.setTranslationX(0.0f);
        this.coverImage.setTranslationY(0.0f);
        this.coverImage.setX(0.0f);
        this.coverImage.setY(0.0f);
        this.coverImage.setAdjustViewBounds(true);
        this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // A configuration change releases the wave view and clears visualizer so the next tick
        // rebuilds it for the new size.
        if (this.activeWaveView != null) {
            this.activeWaveView.release();
            this.activeWaveView = null;
        }
        this.visualizer = null;

        // layoutViews comes first because it creates the CircleView that the scale animator in
        // loadPlaylist targets.
        layoutViews();
        loadPlaylist();
    }

    @Override
    public final void initSession(Bundle args) {
        // useDarkTheme is already false while super.initSession runs.
        this.useDarkTheme = false;
        super.initSession(args);
    }
}
