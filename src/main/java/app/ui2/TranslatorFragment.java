/*
 * Runs a translator screen where the user types, picks from emoji and history panels, or speaks
 * into a voice dialog. Each phrase is added to a reverse-ordered chat list and translated on a
 * background thread. onCreateView binds the views and builds the language switch, the voice
 * dialog, the SpeechRecognizer and a TextToSpeech-backed adapter; markLoaded later fills the emoji
 * grid and the history row. Recognizer callbacks pass the top match to submitTranslation, which
 * also rewrites the stored "TranslatorFaToEn" direction read by updateTranslationDirection and
 * onReadyForSpeech. The panel under the input is judged open when its bottom margin is zero, and
 * it is animated between zero and minus its height.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Actionbar.Toolbar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.animation.MultiAnimatorListener;
import app.ui2.SearchWatcher;
import app.api.AppUtils;
import app.api.ImageLoader;
import app.callbacks.ViewCallbacks;
import app.dialog.AppController;
import app.dialog.ActionHost;
import app.dialog.AlertBuilder;
import app.dialog.DialogRunnable;
import app.emoji.EmojiAdapter;
import app.emoji.HistoryAdapter;
import app.model.ChatMessage;
import app.prefs.SettingsStore;
import app.toolbar.ToolbarButton;
import app.ui.MessageAdapter2;
import app.ui.TranslateRunnable;
import app.ui.TtsInitListener;
import app.util.StringUtils;
import icon.FontAwesomeIcon;

import java.util.ArrayList;

public class TranslatorFragment extends BaseFragment implements RecognitionListener {
    public static final int DEFAULT_MODE = 0;
    public EmojiAdapter emojiAdapter;
    /**
     * Height of the emoji panel in pixels, read from the "EmojiLayoutHeight" setting;
     * animateEmojiPanel slides the panel by this amount.
     */
    public float emojiLayoutHeight;
    public RecyclerView emojiGrid;
    public InputMethodManager inputMethodManager;
    public HistoryAdapter historyAdapter;
    public RecyclerView suggestionList;
    public MessageAdapter2 translationAdapter;
    public ToolbarButton languageSwitch;
    public ActionHost speechCallback;
    public SpeechRecognizer speechRecognizer;
    public ActionBar actionBar;
    public CardView clearCard;
    public CardView emptyCard;
    public CardView micCard;
    public CardView speakCard;
    public FrameLayout bottomSheet;
    public IcoView languageIcon;
    public JustifiedTextView hintText;
    public LinearLayout emptyState;
    public RecyclerView resultList;
    public SwipeRefreshLayout refreshLayout;
    public ThemeEditText inputField;
    public ThemeTextView statusText;
    public View emojiOverlay;
    public View rootView;
    public boolean isSpeaking = false;
    public boolean isRecording = false;
    public int currentMode = DEFAULT_MODE;
    public int pendingLevel = -100;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(2131492956, group, false);
        LinearLayout layout = (LinearLayout) view.findViewById(2131299409);
        StatusBar bar = (StatusBar) view.findViewById(2131299300);
        actionBar = (ActionBar) view.findViewById(2131296318);
        rootView = view.findViewById(2131299190);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(2131299336);
        resultList = (RecyclerView) view.findViewById(2131296630);
        hintText = (JustifiedTextView) view.findViewById(2131296733);
        bottomSheet = (FrameLayout) view.findViewById(2131296680);
        inputField = (ThemeEditText) view.findViewById(2131298912);
        micCard = (CardView) view.findViewById(2131299227);
        speakCard = (CardView) view.findViewById(2131299462);
        emptyCard = (CardView) view.findViewById(2131296676);
        languageIcon = (IcoView) view.findViewById(2131296679);
        emojiGrid = (RecyclerView) view.findViewById(2131296681);
        suggestionList = (RecyclerView) view.findViewById(2131296682);
        emojiOverlay = view.findViewById(2131296678);
        clearCard = (CardView) view.findViewById(2131298853);
        emptyState = (LinearLayout) view.findViewById(2131296732);
        actionBar.setTitle(AppUtils.getString2(2131820908));
        actionBar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        actionBar.getBaseBtn().setOnClickListener(new SearchBarClickListener(this, 0));
        emptyState.setBackground(AppUtils.createRoundedDrawable(990974225, new float[]{30.0F, 30.0F, 30.0F, 30.0F, 30.0F, 30.0F, 30.0F, 30.0F}));
        ImageLoader.loadImage(StringUtils.concat(new StringBuilder(), AppLoader.getProfile().baseUrl, "image/avatar/translator.png"), actionBar.getAvatar());
        inputMethodManager = (InputMethodManager) ((LaunchActivity) getActivity()).getSystemService("input_method");
        ((LaunchActivity) getActivity()).getWindow().setSoftInputMode(16);
        SettingsStore settings = AppLoader.getSettings();
        float defaultHeight = AppUtils.dpToPixelsFloat(300.0F);
        // The setting is stored as text, so the default is 300 dp converted to pixels and turned
        // into a string; on a density-3 screen it is "900.0".
        emojiLayoutHeight = Float.parseFloat(settings.getString("EmojiLayoutHeight", "" + defaultHeight));

        // Language switch shown inside the action bar's toolbar
        Toolbar toolbar = actionBar.getToolbar();
        View toolbarView = LayoutInflater.from(toolbar.context).inflate(2131493062, null);
        FrameLayout toolbarLayout = (FrameLayout) toolbarView.findViewById(2131298799);
        // The shared toolbar layout carries several controls, and all but the language switch are
        // hidden here.
        toolbarView.findViewById(2131298801).setVisibility(View.GONE);
        toolbarView.findViewById(2131298781).setVisibility(View.GONE);
        toolbarView.findViewById(2131298789).setVisibility(View.GONE);
        toolbarView.findViewById(2131299270).setVisibility(View.GONE);
        toolbarView.findViewById(2131299209).setVisibility(View.GONE);
        toolbarView.findViewById(2131298800).setVisibility(View.GONE);
        LinearLayout switchLayout = (LinearLayout) toolbarView.findViewById(2131299421);
        ImageView leftImage = (ImageView) toolbarView.findViewById(2131296711);
        ImageView rightImage = (ImageView) toolbarView.findViewById(2131296686);
        switchLayout.setVisibility(View.VISIBLE);
        leftImage.setImageDrawable(toolbar.getResources().getDrawable(2131230923));
        rightImage.setImageDrawable(toolbar.getResources().getDrawable(2131230922));
        toolbar.addView(toolbarLayout, new LinearLayout.LayoutParams(-2, -1));
        ToolbarButton switchButton = new ToolbarButton();
        switchButton.container = switchLayout;
        switchButton.toggled = false;
        languageSwitch = switchButton;
        switchButton.setClickListener(new SearchBarClickListener(this, 1));
        // Must run after languageSwitch is assigned, because it sets the layout direction of
        // languageSwitch.container.
        updateTranslationDirection();

        AlertBuilder builder = AlertBuilder.create((LaunchActivity) getActivity());
        builder.layoutRes = 2131492921;
        builder.setAnimation(90, 85, 85, "animations/recognizer.json");
        builder.cancelable = true;
        builder.backgroundColorRes = 2131099694;
        builder.listener = new VoiceInputCallback(this);
        builder.show(false);
        // The fragment itself is the recognizer's listener, so the RecognitionListener callbacks
        // below close the voice dialog and submit results.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer((LaunchActivity) getActivity());
        speechRecognizer.setRecognitionListener(this);

        int radius = AppUtils.dpToPixels(25.0F);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(2131099722));
        drawable.setStroke(1, getResources().getColor(2131099722));
        float f = radius;
        drawable.setCornerRadii(new float[]{f, f, f, f, f, f, f, f});
        inputField.setBackground(drawable);
        inputField.setBackground(AppUtils.createRoundedDrawable(getResources().getColor(2131099722), new float[]{f, f, f, f, f, f, f, f}));
        inputField.addTextChangedListener(new SearchWatcher(4, this));
        micCard.setOnClickListener(new SearchBarClickListener(this, 2));
        speakCard.setOnClickListener(new SearchBarClickListener(this, 3));
        emptyCard.setOnClickListener(new SearchBarClickListener(this, 4));
        clearCard.setVisibility(View.GONE);
        emptyState.setVisibility(View.VISIBLE);
        resultList.setHasFixedSize(true);
        LaunchActivity activity = (LaunchActivity) getActivity();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        // Reverse layout draws position 0 at the bottom, so messages that submitTranslation
        // inserts at index 0 appear as the newest line at the bottom.
        manager.setReverseLayout(true);
        resultList.setLayoutManager(manager);

        LaunchActivity activity1 = (LaunchActivity) getActivity();
        app.garvalia.misc.AppController controller = new app.garvalia.misc.AppController(this);
        MessageAdapter2 adapter = new MessageAdapter2();
        // Matches any single character outside ASCII letters and digits and outside the listed
        // Arabic and Hebrew Unicode blocks.
        adapter.punctuationRegex = "[^A-Za-z0-9\u0600-\u06ff\u0750-\u077f\u0590-\u05ff\ufe70-\ufeff]";
        adapter.activity = activity1;
        AppUtils.prepareActivity(activity1);
        adapter.speechLanguage = AppLoader.getSettings().getString("SpeechLanguage", "US");
        adapter.binding = controller;
        adapter.items = new ArrayList<>();
        TtsInitListener initListener = new TtsInitListener(0, adapter);
        TextToSpeech speech = new TextToSpeech(activity1, initListener);
        adapter.tts = speech;
        try {
            // The secure settings hold pitch and rate as percentages, so dividing by 100 gives the
            // TextToSpeech factor; for example, 150 becomes 1.5. If pitch is missing, neither line
            // takes effect; if only rate is missing, the pitch is still applied. In both cases the
            // exception is logged.
            speech.setPitch(Settings.Secure.getInt(activity1.getContentResolver(), "tts_default_pitch") / 100.0F);
            speech.setSpeechRate(Settings.Secure.getInt(activity1.getContentResolver(), "tts_default_rate") / 100.0F);
        } catch (Settings.SettingNotFoundException e1) {
            e1.printStackTrace();
        }
        translationAdapter = adapter;
        resultList.setAdapter(adapter);
        // Pull-to-refresh is disabled, so the listener attached next cannot fire while the layout
        // stays disabled.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new VoiceInputCallback(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(1, this));
        finishViewSetup();
        animatePageTransition(true);
        return view;
    }

    @Override
    public final void onBeginningOfSpeech() {}

    @Override
    public final void onBufferReceived(byte[] buffer) {}

    /**
     * The end of speech and errors both close the voice dialog through stopRecognizer; only an
     * error also shows the toast.
     */
    @Override
    public final void onEndOfSpeech() {
        stopRecognizer();
    }

    @Override
    public final void onError(int error) {
        stopRecognizer();
        showErrorToast(AppUtils.getString2(R.string.RecognizeSpeechError));
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {}

    @Override
    public final void onPartialResults(Bundle partialResults) {}

    /**
     * The status line names the language being listened for, using the same "TranslatorFaToEn"
     * flag (default true) that updateTranslationDirection reads.
     */
    @Override
    public final void onReadyForSpeech(Bundle params) {
        if (AppLoader.getSettings().getBoolean("TranslatorFaToEn", true)) {
            statusText.setText(AppUtils.getString2(R.string.Listening));
        } else {
            statusText.setText(AppUtils.getString2(R.string.ListeningToPersian));
        }
        ((AppController) speechCallback).startListening();
    }

    @Override
    public final void onResults(Bundle results) {
        // The key is SpeechRecognizer.RESULTS_RECOGNITION. A null list reports an error and an
        // empty list is ignored. Otherwise only the first match, which the recognizer ranks as
        // most likely, is translated.
        ArrayList<String> matches = results.getStringArrayList("results_recognition");
        if (matches == null) {
            showErrorToast(AppUtils.getString2(R.string.RecognizeSpeechError));
        } else if (matches.size() > 0) {
            submitTranslation(matches.get(0));
        }
    }

    @Override
    public final void onRmsChanged(float rmsdB) {}

    @Override
    public final void onDestroyView() {
        // The recognizer made in onCreateView is released with the view, with its service
        // connection and this listener.
        if (speechRecognizer != null)
            speechRecognizer.destroy();
        super.onDestroyView();
    }

    @Override
    public final void initSession(Bundle args) {
        // useDarkTheme is set before super.initSession so the base class sees the value derived
        // from isLaunchReady.
        useDarkTheme = !isLaunchReady();
        super.initSession(args);
    }

    /**
     * A bottom margin of zero means the panel is open. In that case it is closed with forceOpen
     * false and false is returned; otherwise true is returned. The overlay alpha is 0 while the
     * icon shows the smile glyph and 1 otherwise.
     */
    @Override
    public final boolean canHandleBack() {
        if (isInputCollapsed()) {
            animateEmojiPanel(languageIcon.getIcoSrc() == FontAwesomeIcon.ic_smile ? 0 : 1, false);
            return false;
        }
        return true;
    }

    @Override
    public final void markLoaded() {
        isLoaded = true;
        emojiAdapter = new EmojiAdapter((LaunchActivity) getActivity(), new VoiceInputCallback(this));
        // One column for each 48 dp of screen width, rounded down; 1080 px at density 3 gives 1080
        // / 144 = 7 spans. The same count goes to SpanSizeLookupImpl, so its spans agree with the
        // grid.
        int spanCount = getResources().getDisplayMetrics().widthPixels / AppUtils.dpToPixels(48.0f);
        LaunchActivity activity = (LaunchActivity) getActivity();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupImpl(this, spanCount, 1));
        emojiGrid.addOnScrollListener(new ScrollListener2(this, gridLayoutManager, 1));
        emojiGrid.setLayoutManager(gridLayoutManager);
        emojiGrid.setHasFixedSize(true);
        emojiGrid.setAdapter(emojiAdapter);
        LaunchActivity activity1 = (LaunchActivity) getActivity();
        suggestionList.setLayoutManager(new LinearLayoutManager(activity1, LinearLayoutManager.HORIZONTAL, false));
        suggestionList.setHasFixedSize(true);
        LaunchActivity activity2 = (LaunchActivity) getActivity();
        // The history adapter's callback is given the emoji grid's layout manager.
        historyAdapter = new HistoryAdapter(activity2, new ViewCallbacks(this, 10, gridLayoutManager));
        suggestionList.setAdapter(historyAdapter);
    }

    /**
     * Dismisses the voice dialog only while it is shown and its dialog object exists. The
     * dismissal is posted to the dialog activity's UI thread through DialogRunnable mode 2.
     */
    public final void stopRecognizer() {
        AppController appController = (AppController) speechCallback;
        if (AppUtils.isDialogShown(appController.host.activity)) {
            AlertBuilder alertBuilder = appController.host;
            if (alertBuilder.dialog != null) {
                alertBuilder.activity.runOnUiThread(new DialogRunnable(appController, 2));
            }
        }
    }

    /**
     * True only when the margin is exactly zero, which is the position animateEmojiPanel opens the
     * panel to.
     */
    public final boolean isInputCollapsed() {
        return ((RelativeLayout.LayoutParams) bottomSheet.getLayoutParams()).bottomMargin == 0;
    }

    public final void updateTranslationDirection() {
        boolean isPersianToEnglish = AppLoader.getSettings().getBoolean("TranslatorFaToEn", true);
        // Direction 0 is LAYOUT_DIRECTION_LTR and 1 is LAYOUT_DIRECTION_RTL, which swaps the order
        // of the two flag images in the switch.
        languageSwitch.container.setLayoutDirection(isPersianToEnglish ? 0 : 1);
        if (isPersianToEnglish) {
            hintText.setText(AppUtils.getString2(R.string.TapAndSpeakEn));
        } else {
            hintText.setText(AppUtils.getString2(R.string.TapAndSpeak));
        }
    }

    public final void submitTranslation(CharSequence input) {
        // The direction follows the text itself. Input containing right-to-left characters stores
        // true, and the switch and hint are updated before the request is sent.
        AppLoader.getSettings().putBoolean("TranslatorFaToEn", AppUtils.containsRtl(input.toString()));
        updateTranslationDirection();

        MessageAdapter2 adapter = translationAdapter;
        // Read back after the write, so it equals the value just stored.
        boolean isPersianToEnglish = AppLoader.getSettings().getBoolean("TranslatorFaToEn", true);

        // Left-to-right input has its first character upper-cased, so "hello" becomes "Hello".
        if (!AppUtils.containsRtl(input.toString())) {
            input = input.toString().substring(0, 1).toUpperCase() + input.toString().substring(1);
        }

        ArrayList<ChatMessage> items = adapter.items;
        // Both messages go to index 0: the user message first, then the "..." placeholder on top
        // of it, giving [placeholder, message, older items]. With the reverse layout, the
        // placeholder appears below the message.
        items.add(0, new ChatMessage(input, true));
        items.add(0, new ChatMessage("...", false));
        adapter.notifyItemInserted(0);
        adapter.notifyItemInserted(1);

        // The translation runs on its own thread and is given the placeholder's id, which
        // items.get(0) now holds.
        new Thread(new TranslateRunnable(adapter, isPersianToEnglish, input, items.get(0).id)).start();

        // After the two inserts the list is never empty, so this hides the empty state.
        if (items.size() > 0) {
            ((TranslatorFragment) translationAdapter.binding.host).emptyState.setVisibility(View.GONE);
        } else {
            ((TranslatorFragment) translationAdapter.binding.host).emptyState.setVisibility(View.VISIBLE);
        }
        // Position 0 is the bottom of the reversed list, where the new placeholder sits.
        resultList.scrollToPosition(0);
    }

    public final void animateEmojiPanel(int overlayAlpha, boolean forceOpen) {
        // Returns early when the panel is already where the call asks: open (margin zero) with
        // forceOpen, or not at zero without it.
        if ((forceOpen && isInputCollapsed()) || (!forceOpen && !isInputCollapsed())) {
            return;
        }

        emojiOverlay.setAlpha(overlayAlpha);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, (int) emojiLayoutHeight);
        // Rule 12 is ALIGN_PARENT_BOTTOM, which pins the panel to the bottom of its parent.
        params.addRule(12);

        // From the open margin of zero the animation runs from 0 to minus the height; otherwise it
        // runs from minus the height to 0. With a 900 px panel, closing goes from 0 to -900.
        ValueAnimator animator = ValueAnimator.ofFloat(-emojiLayoutHeight, 0.0f);
        if (isInputCollapsed()) {
            animator = ValueAnimator.ofFloat(0.0f, -emojiLayoutHeight);
        }

        animator.setDuration(17694721L);
        animator.setDuration(130L);
        // HeightUpdateListener receives each animated value together with the bottom-aligned
        // params built above.
        animator.addUpdateListener(new HeightUpdateListener(this, 3, params));
        animator.addListener(new MultiAnimatorListener(7, this));
        animator.start();
    }
}
