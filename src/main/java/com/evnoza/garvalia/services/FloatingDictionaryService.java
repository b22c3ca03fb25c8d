/*
 * Runs a foreground service that keeps a floating dictionary on screen as system overlay windows:
 * a small bubble and a larger panel, swapped through WindowManager with short fade-and-scale
 * animations. Commands arrive as Intent actions in onStartCommand, which dispatches to showWord,
 * setPanelExpanded, removeOverlay or direct window swaps. Heavier work goes to
 * FloatingDictionaryTask threads or to SearchRunnable on workExecutor, which get this service and
 * share its public fields. panelHidden is true while the panel window is attached, and showOverlay
 * and setPanelExpanded use it to pick their direction. The dictionary database is opened when the
 * panel appears and closed when the bubble takes its place.
 */
package com.evnoza.garvalia.services;


import app.ui.ResultAdapter;

import app.components.LabeledTextButton;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.AlertDictionaryActivity;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.HtmlTextView.HtmlTextView;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.api.AppUtils;

import app.database.ContentDatabase;
import app.database.DictionaryDatabase;

import app.card.DefinitionCard;

import app.prefs.SettingsStore;

import app.model.EscapedText;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import app.floating.listeners.FloatingDictionaryTask;
import app.floating.listeners.SearchRunnable;
import app.floating.listeners.ViewHideListener;


import androidx.core.app.NotificationCompat;

public class FloatingDictionaryService extends Service {
    /**
     * True while the panel window is attached and false while the bubble is shown. It starts true,
     * so showOverlay returns at once until something else sets it to false.
     */
    public boolean panelHidden = true;
    public String searchWord;
    public boolean initRequested;
    /**
     * Chooses the screen edge the bubble snaps to in onConfigurationChanged.
     */
    public boolean alignLeft;
    public boolean isLoading = false;
    public int screenWidth;
    public int screenHeight;
    public Point screenSize;
    public ResultAdapter themeManager;
    public ExecutorService workExecutor;

    public WindowManager windowManager;
    public View bubbleView;
    public View panelLayout;
    public WindowManager.LayoutParams collapsedParams;
    public WindowManager.LayoutParams bubbleParams;
    public WindowManager.LayoutParams panelParams;
    public DictionaryDatabase dictionaryDb;
    public ContentDatabase dictionaryHelper;
    public EscapedText dictionaryStore;
    public DefinitionCard settingsStore;
    public SettingsStore settingsManager;
    public TextToSpeech speechEngine;
    /**
     * Request id source for loadWordAsync. It wraps after passing 1000, so ids stay between 0 and
     * 1001.
     */
    public int requestCounter = 0;

    public CoordinatorLayout rootLayout;
    public CardView bubbleCard;
    public CardView panelCard;
    public View dragHandle;
    public ThemeTextView titleText;
    public ThemeButton searchButton;
    public ThemeButton clearButton;
    public ThemeButton menuButton;
    public ThemeButton closeButton;
    public ThemeEditText searchInput;
    public ThemeEditText queryInput;
    public ThemeEditText wordInput;
    public ThemeTextView hintText;
    public ThemeTextView statusText;
    public ThemeTextView wordTitle;
    public HtmlTextView definitionText;
    public CardView shortcutCard;
    public IcoView searchIcon;
    public IcoView closeIcon;
    public View resultsView;
    public View errorView;
    public View listView;
    public View emptyStateView;
    public View overlayRoot;
    public View overlayBackdrop;
    public View historyView;
    public View sideMenu;
    public View settingsView;
    public View historyContainer;
    public IcoView shareIcon;
    public IcoView copyIcon;
    public IcoView favoriteIcon;
    public ThemeButton backButton;
    public ThemeButton speakButton;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    public ProgressBar loadingContainer;
    public LabeledTextButton tabWord;
    public LabeledTextButton tabHistory;
    public LabeledTextButton tabBookmarks;
    public LabeledTextButton tabAbout;
    public LabeledTextButton tabSettings;
    public RecyclerView suggestionList;
    public ScrollView wordScroll;
    public ScrollView definitionScroll;
    public TableLayout historyTable;
    public ThemeButton downloadButton;
    public ThemeButton updateButton;
    public ThemeButton removeButton;
    public String lastQuery = "";

    /**
     * Passed with the size key to settingsManager.getInt in computeWindowSize.
     */
    public static final int DEFAULT_VALUE;
    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Returns null, so the service cannot be bound and is driven only by startService intents.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns a square size in pixels under the keys "width" and "height", taken from the shorter
     * screen side. It reads screenSize, so updateScreenSize must have run first, as onCreate does.
     */
    public final HashMap computeWindowSize() {
        HashMap<String, Integer> result = new HashMap<>();
        Point screenSize = this.screenSize;
        int minDimension = screenSize.x;
        int height = screenSize.y;
        if (minDimension > height) {
            minDimension = height;
        }
        // The size setting selects the divisor applied to the shorter screen side
        float divisor = 1.15F;
        // Setting 1 uses the full short side, 2 shrinks it most, and any other value keeps 1.15.
        // For a 1080 x 2340 screen the sides are 1080, 830 and 939 pixels, with the cast
        // truncating 830.7 and 939.1.
        if (settingsManager.getInt(DEFAULT_VALUE, "FloatingDictionarySize") == 1) {
            divisor = 1.0F;
        } else if (settingsManager.getInt(DEFAULT_VALUE, "FloatingDictionarySize") == 2) {
            divisor = 1.3F;
        }
        int adjustedSize = (int) ((float) minDimension / divisor);
        result.put("width", adjustedSize);
        result.put("height", adjustedSize);
        return result;
    }

    /**
     * Swaps the panel back to the bubble, but only while the panel is attached; otherwise it
     * returns at once. With expanded true the panel fades and shrinks over 200 ms, and
     * ViewHideListener takes over when that animation ends, while the bubble is added and grows
     * in. With false the panel is removed at once and the bubble is added at full size.
     */
    public final void setPanelExpanded(boolean expanded) {
        try {
            if (!panelHidden) {
                return;
            }
            // Cleared before any window call, so it stays false even if one of the calls below
            // throws and the catch swallows the error.
            panelHidden = false;
            // The database stays open only while the panel is on screen, matching openDatabase in
            // showOverlay.
            dictionaryDb.close();

            if (expanded) {
                panelLayout.setAlpha(1.0F);
                panelLayout.setScaleX(1.0F);
                panelLayout.setScaleX(1.0F);
                panelLayout.animate().alpha(0.0F).scaleX(0.0F).scaleY(0.0F).setDuration(200).setListener(new ViewHideListener(this, 1));
                windowManager.addView(bubbleView, bubbleParams);
                bubbleView.setVisibility(View.VISIBLE);
                bubbleView.setAlpha(0.0F);
                bubbleView.setScaleX(0.0F);
                bubbleView.setScaleX(0.0F);
                bubbleView.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(200).setListener(null);
            } else {
                panelLayout.setAlpha(0.0F);
                panelLayout.setScaleX(0.0F);
                panelLayout.setScaleX(0.0F);
                panelLayout.setVisibility(View.GONE);
                windowManager.removeView(panelLayout);
                bubbleView.setAlpha(1.0F);
                bubbleView.setScaleX(1.0F);
                bubbleView.setScaleY(1.0F);
                windowManager.addView(bubbleView, bubbleParams);
                bubbleView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pushes the four stored theme colours onto the panel, bubble, inputs, tabs, icons and
     * buttons. It does nothing before panelLayout is inflated or after removeOverlay has cleared
     * it.
     */
    public final void applyThemeColors() {
        if (panelLayout == null) {
            return;
        }
        // Each colour is read from settingsManager under its key, with the colour resource of the
        // same name passed alongside it.
        int textColor = settingsManager.getInt(getResources().getColor(R.color.colorWhite), "colorWhite");
        int textDark = settingsManager.getInt(getResources().getColor(R.color.colorGray), "colorGray");
        int textMuted = settingsManager.getInt(getResources().getColor(R.color.colorGrayDark), "colorGrayDark");
        int buttonColor = settingsManager.getInt(getResources().getColor(R.color.colorDivider), "colorDivider");
        ((ShadowCardView) panelLayout.findViewById(R.id.main_pane)).setCardBackgroundColor(textColor);
        ((CardView) dragHandle).setCardBackgroundColor(buttonColor);
        // -1 is the ARGB int for opaque white. With a white main card the header and footer get
        // the bordered drawable, and any other colour gets the plain top background.
        if (textColor == -1) {
            ((LinearLayout) panelLayout.findViewById(R.id.layout_header)).setBackground(getResources().getDrawable(R.drawable.service_border));
            ((LinearLayout) panelLayout.findViewById(R.id.layout_footer)).setBackground(getResources().getDrawable(R.drawable.service_border));
        } else {
            ((LinearLayout) panelLayout.findViewById(R.id.layout_header)).setBackground(getResources().getDrawable(R.drawable.top_background));
            ((LinearLayout) panelLayout.findViewById(R.id.layout_footer)).setBackground(getResources().getDrawable(R.drawable.top_background));
        }
        float radius = AppUtils.dpToPixels(34.0F);
        bubbleCard.setBackground(AppUtils.createLayeredBackground(textColor, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
        wordInput.setTextColor(textMuted);
        wordInput.setHintTextColor(textDark);
        searchInput.setTextColor(textMuted);
        searchInput.setHintTextColor(textDark);
        queryInput.setTextColor(textMuted);
        queryInput.setHintTextColor(textDark);
        definitionText.setTextColor(textMuted);
        statusText.setTextColor(textMuted);
        ((ThemeTextView) panelLayout.findViewById(R.id.text_word_search)).setTextColor(textDark);
        hintText.setTextColor(textDark);
        wordTitle.setTextColor(textDark);
        titleText.setTextColor(textMuted);
        ((ThemeTextView) panelLayout.findViewById(R.id.text_word_tab_name)).setTextColor(textDark);
        ((ThemeTextView) panelLayout.findViewById(R.id.text_history_tab_name)).setTextColor(textDark);
        ((ThemeTextView) panelLayout.findViewById(R.id.text_bookmarks_tab_name)).setTextColor(textDark);
        ((ThemeTextView) panelLayout.findViewById(R.id.text_about_tab_name)).setTextColor(textDark);
        ((ThemeTextView) panelLayout.findViewById(R.id.text_version)).setTextColor(textDark);
        ((ThemeTextView) panelLayout.findViewById(2131296528)).setTextColor(textDark);
        ((ThemeTextView) panelLayout.findViewById(2131298876)).setTextColor(textDark);
        ((IcoView) panelLayout.findViewById(R.id.ico_word_tab)).setIcoColor(textDark);
        ((IcoView) panelLayout.findViewById(R.id.ico_history_tab)).setIcoColor(textDark);
        ((IcoView) panelLayout.findViewById(R.id.ico_bookmarks_tab)).setIcoColor(textDark);
        ((IcoView) panelLayout.findViewById(R.id.ico_about_tab)).setIcoColor(textDark);
        ((IcoView) panelLayout.findViewById(R.id.ico_settings_tab)).setIcoColor(textDark);
        shareIcon.setIcoColor(textDark);
        copyIcon.setIcoColor(textDark);
        favoriteIcon.setIcoColor(textDark);
        ((IcoView) panelLayout.findViewById(R.id.ico_word_back)).setIcoColor(textDark);
        updateButton.setTitleColor(textMuted);
        updateButton.setButtonColor(buttonColor);
        removeButton.setTitleColor(textMuted);
        removeButton.setButtonColor(buttonColor);
        downloadButton.setTitleColor(textMuted);
        downloadButton.setButtonColor(buttonColor);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_donate)).setTitleColor(textMuted);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_donate)).setButtonColor(buttonColor);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_facebook)).setTitleColor(textMuted);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_facebook)).setButtonColor(buttonColor);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_telegram)).setTitleColor(textMuted);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_telegram)).setButtonColor(buttonColor);
        ((ThemeButton) panelLayout.findViewById(2131296631)).setTitleColor(textMuted);
        ((ThemeButton) panelLayout.findViewById(2131296631)).setButtonColor(buttonColor);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_rate_app)).setTitleColor(textMuted);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_rate_app)).setButtonColor(buttonColor);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_share_app)).setTitleColor(textMuted);
        ((ThemeButton) panelLayout.findViewById(R.id.btn_share_app)).setButtonColor(buttonColor);
    }

    /**
     * Refreshes screenSize, screenWidth and screenHeight from the default display. It leaves them
     * unchanged when the window service or display is unavailable, and onCreate passes null, which
     * skips the orientation branch.
     */
    public final void updateScreenSize(Configuration configuration) {
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            if (display != null) {
                Point size = new Point();
                display.getSize(size);
                screenSize = size;
                screenWidth = size.x;
                screenHeight = screenSize.y;

                if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    screenHeight = screenWidth;
                    screenWidth = screenHeight;
                }
            }
        }
    }

    /**
     * Starts a search on workExecutor. The loading bar is shown and the list, history and error
     * views are hidden first, on the calling thread, before the runnable is queued.
     */
    public final void loadWordAsync(boolean refreshSuggestions) {
        // Wraparound example: 1000 becomes 1001, and the next call resets 1001 to 0.
        if(requestCounter > 1000) {
            requestCounter = 0;
        } else {
            requestCounter++;
        }

        // Copied before dispatch, so SearchRunnable gets this call's id even if later calls change
        // requestCounter.
        int requestId = requestCounter;

        loadingBar.setVisibility(View.VISIBLE);
        suggestionList.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        workExecutor.execute(new SearchRunnable(this, requestId, refreshSuggestions));
    }

    /**
     * Puts the word in wordInput with the cursor at its end and then asks showOverlay to bring up
     * the panel.
     */
    public final void showWord(String word) {
        // Before the views exist, it starts the same task as START_DICTIONARY and returns without
        // applying the word here.
        if (wordInput == null) {
            new Thread(new FloatingDictionaryTask(this, 0)).start();
            return;
        }

        wordInput.setText(word);
        wordInput.setSelection(wordInput.getText().length());
        showOverlay();
    }

    /**
     * Clears all five tabs first, so setting the chosen one last leaves exactly one selected,
     * including when selectedTab is one of the five.
     */
    public final void selectTab(LabeledTextButton selectedTab) {
        tabWord.setSelected(false);
        tabHistory.setSelected(false);
        tabBookmarks.setSelected(false);
        tabAbout.setSelected(false);
        tabSettings.setSelected(false);
        selectedTab.setSelected(true);
    }

    /**
     * Brings up the panel over the bubble. It returns without effect if the panel is already
     * attached or any required object is null, which is always the case after removeOverlay.
     */
    public final void showOverlay() {
        if (panelHidden || dictionaryDb == null || bubbleView == null || panelParams == null || windowManager == null || panelLayout == null) {
            return;
        }

        // Set and the database opened before the window calls, so the state is in place even if
        // the try block fails.
        panelHidden = true;
        dictionaryDb.openDatabase();

        try {
            bubbleView.setAlpha(1.0F);
            bubbleView.setScaleX(1.0F);
            bubbleView.setScaleY(1.0F);
            // ViewHideListener gets mode 0 here and mode 1 in setPanelExpanded, and takes over
            // once the bubble has shrunk away.
            bubbleView.animate().alpha(0.0F).scaleX(0.0F).scaleY(0.0F).setDuration(200).setListener(new ViewHideListener(this, 0));

            // The panel is resized on each show, so a changed size setting or screen rotation
            // takes effect the next time it opens.
            HashMap<String, Integer> size = computeWindowSize();
            panelParams.width = size.get("width");
            panelParams.height = size.get("height");

            windowManager.addView(panelLayout, panelParams);
            panelLayout.setVisibility(View.VISIBLE);
            panelLayout.setAlpha(0.0F);
            panelLayout.setScaleX(0.0F);
            panelLayout.setScaleY(0.0F);
            panelLayout.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(200).setListener(null);
        } catch (Exception e) {}

        // Switch the active database to match the app mode, then refresh the panel
        boolean dictionary = LaunchActivity.isDictionary(this);

        // In dictionary mode, a premium user whose second database file exists and holds at least
        // 50000 bytes gets selectDatabase(false). File.length is 0 for a missing file, so a
        // missing file fails the size test.
        if (dictionary) {
            File file = new File("/data/data/com.evnoza.garvalia/databases/" + dictionaryDb.dictionaryNames[1]);
            if (file.length() >= 50000 && file.exists() && dictionaryDb.premium) {
                dictionaryDb.selectDatabase(false);
                Intent resClose = new Intent(FloatingDictionaryService.this, FloatingDictionaryService.class);
                resClose.setAction("com.evnoza.garvalia.action.REFRESH_DICTIONARY_ACTION");
                // The self-sent REFRESH action makes onStartCommand show or hide the download,
                // update and remove buttons to match premium.
                startService(resClose);
                return;
            }
        }
        // Outside dictionary mode only non-premium users switch, with selectDatabase(true). Other
        // combinations, such as dictionary mode without premium, keep the current database.
        if (!dictionary && !dictionaryDb.premium) {
            dictionaryDb.selectDatabase(true);
            Intent resClose = new Intent(FloatingDictionaryService.this, FloatingDictionaryService.class);
            resClose.setAction("com.evnoza.garvalia.action.REFRESH_DICTIONARY_ACTION");
            startService(resClose);
        }
    }

    /**
     * Shuts the overlay down for good. It removes whichever window is attached, nulls the window
     * references, closes the database, stops the service and calls onDestroy to release the speech
     * engine.
     */
    public final void removeOverlay() {
        try {
            if (panelHidden) {
                panelLayout.setVisibility(View.GONE);
                windowManager.removeView(panelLayout);
            } else {
                bubbleView.setVisibility(View.GONE);
                windowManager.removeView(bubbleView);
            }
        } catch (Exception e) {
        }

        // With these nulled, showOverlay, applyThemeColors and onConfigurationChanged all return
        // early if reached afterwards.
        windowManager = null;
        panelParams = null;
        bubbleParams = null;
        panelLayout = null;
        bubbleView = null;

        if (dictionaryDb != null) {
            dictionaryDb.close();
        }

        stopService(new Intent(this, FloatingDictionaryService.class));
        onDestroy();
    }

    /**
     * Shows the loading bar, hides the definition and history views, and starts
     * FloatingDictionaryTask in mode 2 on a new thread.
     */
    public final void showLoadingState() {
        loadingBar.setVisibility(View.VISIBLE);
        definitionText.setVisibility(View.GONE);
        historyView.setVisibility(View.GONE);
        new Thread(new FloatingDictionaryTask(this, 2)).start();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bubbleParams == null || bubbleCard == null) {
            return;
        }

        updateScreenSize(newConfig);

        CoordinatorLayout.LayoutParams layoutParams;
        if (alignLeft) {
            bubbleParams.x = 0;
            // The bubble card is 66 dp square with a -12 dp margin on the edge side, so part of it
            // sits past the screen edge.
            layoutParams = new CoordinatorLayout.LayoutParams(AppUtils.dpToPixels(66.0F), AppUtils.dpToPixels(66.0F));
            layoutParams.setMargins(AppUtils.dpToPixels(-12.0F), 0, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
            alignLeft = true;
        } else {
            // Right-edge example: width 1080 at a density of 3 makes 66 dp 198 px, so x is 882.
            bubbleParams.x = screenWidth - AppUtils.dpToPixels(66.0F);
            layoutParams = new CoordinatorLayout.LayoutParams(AppUtils.dpToPixels(66.0F), AppUtils.dpToPixels(66.0F));
            layoutParams.setMargins(0, 0, AppUtils.dpToPixels(-12.0F), 0);
            layoutParams.gravity = Gravity.RIGHT;
            alignLeft = false;
        }

        bubbleCard.setLayoutParams(layoutParams);

        try {
            // Only relayouts while the bubble window still exists; an error from a detached view
            // is swallowed.
            if (windowManager != null && bubbleView != null) {
                windowManager.updateViewLayout(bubbleView, bubbleParams);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        AppLoader.refreshLocale(this);
        updateScreenSize(null);

        String notificationChannelId = "";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. On older versions the id stays empty
        // and the builder does not use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("wiki_floating_dictionary_48614", "Floating dictionary", NotificationManager.IMPORTANCE_MIN));
            notificationChannelId = "wiki_floating_dictionary_48614";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notificationChannelId);
        // Tapping the notification opens AlertDictionaryActivity with the "fragment" extra set to
        // "SplashFragment".
        Intent notificationHandler = new Intent(this, AlertDictionaryActivity.class);
        notificationHandler.putExtra("fragment", "SplashFragment");
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.ico_notification);
        builder.setCategory("service");
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setContentTitle("Dictionary");
        builder.setContentText("Floating dictionary service is running in the background.");
        builder.setContentIntent(PendingIntent.getActivity(this, 0, notificationHandler, AppUtils.withImmutableFlag(134217728)));
        startForeground(87165, builder.build());
    }

    @Override
    public final void onDestroy() {
        if (speechEngine != null) {
            speechEngine.stop();
            speechEngine.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();
        searchWord = intent.getStringExtra("word");
        initRequested = intent.getBooleanExtra("init", false);

        if (action != null) {
            switch (action) {
                // Applies the theme and reveals the settings view when it exists. Before the views
                // exist it only sets initRequested.
                case "com.evnoza.garvalia.action.INIT_DICTIONARY":
                    applyThemeColors();
                    if (settingsView != null) {
                        settingsView.setVisibility(View.VISIBLE);
                        rootLayout.setVisibility(View.VISIBLE);
                    } else {
                        initRequested = true;
                    }
                    break;
                case "com.evnoza.garvalia.action.START_DICTIONARY":
                    new Thread(new FloatingDictionaryTask(this, 0)).start();
                    break;
                case "com.evnoza.garvalia.action.STOP_DICTIONARY":
                    removeOverlay();
                    break;
                // Shows the word in the panel, then switches from the empty-state view to the
                // results view if those views exist.
                case "com.evnoza.garvalia.action.SHOW_DICTIONARY":
                    showWord(searchWord);
                    if (resultsView != null) {
                        resultsView.setVisibility(View.VISIBLE);
                    }
                    if (emptyStateView != null) {
                        emptyStateView.setVisibility(View.GONE);
                    }
                    break;
                case "com.evnoza.garvalia.action.HIDE_DICTIONARY":
                    // Uses the animated path, which only acts while the panel is attached.
                    setPanelExpanded(true);
                    break;
                // Same swap to the bubble as setPanelExpanded(false), but without the panelHidden
                // check. The inner try lets the bubble be added even when the panel was never
                // attached.
                case "com.evnoza.garvalia.action.SHOW_ALL_DICTIONARY":
                    try {
                        panelHidden = false;
                        dictionaryDb.close();
                        try {
                            panelLayout.setAlpha(0.0F);
                            panelLayout.setScaleX(0.0F);
                            panelLayout.setScaleX(0.0F);
                            panelLayout.setVisibility(View.GONE);
                            windowManager.removeView(panelLayout);
                        } catch (Exception ignored) {
                        }
                        bubbleView.setAlpha(1.0F);
                        bubbleView.setScaleX(1.0F);
                        bubbleView.setScaleY(1.0F);
                        windowManager.addView(bubbleView, bubbleParams);
                        bubbleView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    break;
                // Removes both windows and leaves the service running. A later showOverlay returns
                // at once until the bubble is shown again, because panelHidden is false but the
                // guard also needs the views.
                case "com.evnoza.garvalia.action.HIDE_ALL_DICTIONARY":
                    try {
                        panelHidden = false;
                        dictionaryDb.close();
                        try {
                            panelLayout.setAlpha(0.0F);
                            panelLayout.setScaleX(0.0F);
                            panelLayout.setScaleX(0.0F);
                            panelLayout.setVisibility(View.GONE);
                            windowManager.removeView(panelLayout);
                        } catch (Exception ignored) {
                        }
                        bubbleView.setAlpha(0.0F);
                        bubbleView.setScaleX(0.0F);
                        bubbleView.setScaleX(0.0F);
                        windowManager.removeView(bubbleView);
                        bubbleView.setVisibility(View.GONE);
                    } catch (Exception e) {
                    }
                    break;
                case "com.evnoza.garvalia.action.REFRESH_DICTIONARY_ACTION":
                    // Premium users see the download, update and remove buttons, and everyone else
                    // has them hidden. showOverlay sends this action after it switches databases.
                    if (dictionaryDb.premium) {
                        downloadButton.setVisibility(View.VISIBLE);
                        updateButton.setVisibility(View.VISIBLE);
                        removeButton.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.GONE);
                        updateButton.setVisibility(View.GONE);
                        removeButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
