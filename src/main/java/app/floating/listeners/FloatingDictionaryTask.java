/*
 * Builds and wires the floating dictionary overlay for FloatingDictionaryService, running one step
 * chosen by the task id passed to the constructor. Step 0 opens the dictionary database and then
 * posts step 1 to the main looper. Step 1 inflates the layouts, stores every view reference on the
 * service, attaches listeners, creates the text-to-speech engine and adds the overlay windows to
 * the WindowManager. Steps 2 and 3 fetch an online translation and hand it to the main thread,
 * steps 4 and 5 switch which result list is visible, and any other id rebuilds the section tab row
 * from the service's settingsStore. All state lives in fields of the shared service, so later
 * steps depend on the objects that steps 0 and 1 assigned.
 */
package app.floating.listeners;

import app.api.AppUtils;
import app.components.LabeledTextButton;
import app.database.ContentDatabase;
import app.database.DictionaryDatabase;
import app.prefs.SettingsStore;
import app.task.NightModeHelper;
import app.ui.TtsInitListener;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * A single Runnable type carries every step, and the id fixed at construction decides which branch
 * run() executes, so instances can be posted to a Handler or run on another thread alike.
 */
public final class FloatingDictionaryTask implements Runnable {
    /**
     * Selects the switch branch in run(); 0 through 5 have their own cases and every other value
     * falls to the default tab-rebuilding branch.
     */
    public final int taskId;
    /**
     * The shared service whose fields hold every view, database and engine; each step reads or
     * writes them directly.
     */
    public final FloatingDictionaryService service;

    /**
     * Stores taskType as taskId without any range check, so an unknown value quietly runs the
     * default branch.
     */
    public FloatingDictionaryTask(FloatingDictionaryService service, int taskType) {

        this.taskId = taskType;
        this.service = service;
    }
    /**
     * Cases 2 and 3 read service.dictionaryDb, which only case 0 assigns, and cases 4, 5 and the
     * default touch views that only case 1 assigns, so those steps need 0 and 1 to have run first.
     */
    @Override
    public final void run() {
        int id = taskId;
        FloatingDictionaryService service = this.service;
        switch (id) {
            case 0:

                // إنشاء/فتح قاعدة بيانات القاموس
                DictionaryDatabase dbh =
                        DictionaryDatabase.getInstance(service);
                // Stored on the service before open() so that later steps can reach this same
                // instance through service.dictionaryDb.
                service.dictionaryDb = dbh;
                dbh.open();

                // تشغيل بقية التهيئة في UI thread
                Handler dbMainThreadHandler =
                        new Handler(Looper.getMainLooper());
                // Posting a task with id 1 to the main looper moves the view setup onto the UI
                // thread, and because the post comes after open(), setup never starts before the
                // database is open.
                dbMainThreadHandler.post(
                        new FloatingDictionaryTask(
                                service, 1));
                // Returning here keeps case 0 from falling through into case 1 on the current
                // thread.
                return;

            case 1:

                // إعداد وضع الليل/النهار بناء على الإعدادات
                service.settingsManager =
                        SettingsStore.create(service);

                Point sz = AppUtils.screenSize;

                // When no DarkTheme value is stored, the default false selects MODE_NIGHT_NO.
                boolean isDark =
                        service.settingsManager.getBoolean("DarkTheme", false);

                NightModeHelper.setNightMode(isDark ? AppCompatDelegate.MODE_NIGHT_YES
                        : AppCompatDelegate.MODE_NIGHT_NO);

                // Context بثيم مخصص للواجهة العائمة
                ContextThemeWrapper darkContext =
                        new ContextThemeWrapper(service, R.style.floatingTheme);

                // مدير نوافذ النظام (WindowManager)
                service.windowManager =
                        (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);

                service.dictionaryHelper =
                        ContentDatabase.create(service);

                // تحميل تخطيط الـ XMLs
                service.panelLayout =
                        LayoutInflater.from(darkContext)
                                .inflate(R.layout.layout_panel, null);

                service.bubbleView =
                        LayoutInflater.from(darkContext)
                                .inflate(R.layout.bubble_root, null);

                service.overlayRoot =
                        LayoutInflater.from(darkContext)
                                .inflate(R.layout.overlay_view, null);
                // Hidden before it is added to the WindowManager below, so the overlay window
                // starts out invisible.
                service.overlayRoot.setVisibility(View.GONE);

                // جلب مراجع UI من الـ XML
                service.settingsView =
                        service.panelLayout.findViewById(R.id.settings_view);
                service.sideMenu =
                        service.panelLayout.findViewById(R.id.side_menu);
                service.dragHandle =
                        service.panelLayout.findViewById(R.id.drag_handle);
                service.wordInput =
                        service.panelLayout.findViewById(R.id.word_input);
                service.suggestionList =
                        service.panelLayout.findViewById(R.id.suggestion_list);
                service.historyTable =
                        service.panelLayout.findViewById(R.id.history_table);
                service.resultsView =
                        service.panelLayout.findViewById(R.id.results_view);
                service.emptyStateView =
                        service.panelLayout.findViewById(R.id.empty_state_view);

                service.searchIcon =
                        service.panelLayout.findViewById(R.id.search_icon);
                service.favoriteIcon =
                        service.panelLayout.findViewById(R.id.favorite_icon);

                service.shareIcon =
                        service.panelLayout.findViewById(R.id.share_icon);
                service.copyIcon =
                        service.panelLayout.findViewById(R.id.copy_icon);
                service.statusText =
                        service.panelLayout.findViewById(R.id.status_text);
                service.wordTitle =
                        service.panelLayout.findViewById(R.id.word_title);
                service.definitionText =
                        service.panelLayout.findViewById(R.id.definition_text);

                service.loadingBar =
                        service.panelLayout.findViewById(R.id.loading_bar);
                service.errorView =
                        service.panelLayout.findViewById(R.id.error_text);
                service.listView =
                        service.panelLayout.findViewById(R.id.list_view);
                service.historyView =
                        service.panelLayout.findViewById(R.id.history_view);

                service.searchButton =
                        service.panelLayout.findViewById(R.id.search_button);
                service.clearButton =
                        service.panelLayout.findViewById(R.id.clear_button);
                service.speakButton =
                        service.panelLayout.findViewById(R.id.speak_button);
                service.titleText =
                        service.panelLayout.findViewById(R.id.title_text);
                service.loadingContainer =
                        service.panelLayout.findViewById(R.id.title_loading_bar);

                service.historyContainer =
                        service.panelLayout.findViewById(R.id.history_button);
                service.downloadButton =
                        service.panelLayout.findViewById(R.id.download_dictionary);
                service.updateButton =
                        service.panelLayout.findViewById(R.id.update_dictionary);
                service.removeButton =
                        service.panelLayout.findViewById(R.id.remove_dictionary);

                service.wordScroll =
                        service.panelLayout.findViewById(R.id.word_scroll);
                service.definitionScroll =
                        service.panelLayout.findViewById(R.id.definition_scroll);

                service.searchInput =
                        service.panelLayout.findViewById(R.id.input_search);
                service.queryInput =
                        service.panelLayout.findViewById(R.id.input_query);

                service.backButton =
                        service.panelLayout.findViewById(R.id.back_button);
                service.menuButton =
                        service.panelLayout.findViewById(R.id.menu_button);
                service.closeButton =
                        service.panelLayout.findViewById(R.id.close_button);
                service.hintText =
                        service.panelLayout.findViewById(R.id.hint_text);

                // These three views come from the bubble layout and the next three from the
                // overlay layout, not from panelLayout; looking them up in the wrong inflated tree
                // would return null.
                service.rootLayout =
                        service.bubbleView.findViewById(R.id.rootLayout);
                service.overlayBackdrop =
                        service.bubbleView.findViewById(R.id.overlay_backdrop);
                service.bubbleCard =
                        service.bubbleView.findViewById(R.id.bubble_card);
                service.panelCard =
                        service.overlayRoot.findViewById(R.id.panel_card);
                service.shortcutCard =
                        service.overlayRoot.findViewById(R.id.shortcut_card);
                service.closeIcon =
                        service.overlayRoot.findViewById(R.id.close_icon);

                // Runs after every lookup above so the colors reach the stored views; it runs a
                // second time below when initRequested is set.
                service.applyThemeColors();

                // تب‌ها
                service.tabWord =
                        new LabeledTextButton(service, AppUtils.getString(R.string.string_content_word));

                service.tabHistory =
                        new LabeledTextButton(service, AppUtils.getString(R.string.string_search_history));

                service.tabSettings =
                        new LabeledTextButton(service, AppUtils.getString(R.string.string_settings_title));

                service.tabAbout =
                        new LabeledTextButton(service, AppUtils.getString(R.string.string_about_title));
                service.tabBookmarks =
                        new LabeledTextButton(service, AppUtils.getString(R.string.string_bookmarks_title));
                // لو تم طلب ظهور الإعدادات مسبقًا
                if (service.initRequested) {
                    // Only when the settings display was requested before setup finished are the
                    // settings view and rootLayout made visible.
                    service.applyThemeColors();
                    if (service.settingsView != null) {
                        service.settingsView.setVisibility(View.VISIBLE);
                        service.rootLayout.setVisibility(View.VISIBLE);
                    } else {
                        service.initRequested = true;
                    }
                }

                // إعداد قائمة الاقتراحات
                service.suggestionList
                        .setLayoutManager(new LinearLayoutManager(service));


                // تشكيل شريط التحميل
                service.loadingBar
                        .getIndeterminateDrawable()
                        .setColorFilter(
                                service.getResources().getColor(R.color.colorLoading),
                                PorterDuff.Mode.MULTIPLY);

                // Both progress bars get colorLoading applied to their indeterminate drawable with
                // MULTIPLY, which multiplies each pixel of the spinner by that color.
                service.loadingContainer
                        .getIndeterminateDrawable()
                        .setColorFilter(
                                service.getResources().getColor(R.color.colorLoading),
                                PorterDuff.Mode.MULTIPLY);

                // ربط الأحداث
                service.sideMenu.setOnClickListener(
                        new ServiceClickListener(service, 0));

                // The integer selects which action the shared ServiceClickListener performs;
                // across this method the codes 0 through 20 are each used exactly once.
                service.dragHandle.setOnClickListener(
                        new ServiceClickListener(service, 11));

                service.shareIcon.setOnClickListener(
                        new ServiceClickListener(service, 16));

                service.menuButton.setOnClickListener(
                        new ServiceClickListener(service, 17));

                service.backButton.setOnClickListener(
                        new ServiceClickListener(service, 18));

                // إعداد محرك النطق
                if (service.speechEngine != null) {
                    // An engine left from an earlier run of this step is stopped and shut down
                    // before being replaced, releasing its connection to the speech service.
                    service.speechEngine.stop();
                    service.speechEngine.shutdown();
                }

                // Initialization is reported asynchronously to TtsInitListener, which is created
                // here with code 2 and the service.
                service.speechEngine =
                        new TextToSpeech(service,
                                new TtsInitListener(2, service));

                try {
                    // The system stores pitch and rate as percentages, so dividing by 100 turns
                    // 150 into 1.5F and 100 into the normal 1.0F.
                    service.speechEngine.setPitch(
                            android.provider.Settings.Secure.getInt(
                                    service.getContentResolver(),
                                    "tts_default_pitch") / 100.0F);

                    service.speechEngine.setSpeechRate(
                            android.provider.Settings.Secure.getInt(
                                    service.getContentResolver(),
                                    "tts_default_rate") / 100.0F);
                } catch (android.provider.Settings.SettingNotFoundException e) {
                    // Both settings share one try block, so when tts_default_pitch is missing the
                    // rate is never applied either; the engine then keeps its own defaults and
                    // only a stack trace is printed.
                    e.printStackTrace();
                }

                service.copyIcon.setOnClickListener(
                        new ServiceClickListener(service, 19));
                // Long-click codes 0 through 2 select actions in ServiceLongClickListener and are
                // separate from the click codes.
                service.copyIcon.setOnLongClickListener(
                        new ServiceLongClickListener(service, 1));

                // إنشاء Executor خلفي
                service.workExecutor =
                        Executors.newSingleThreadExecutor();

                // إعداد حقل البحث
                service.wordInput.setText(service.searchWord);

                // Setting the selection to the text length puts the cursor after the last
                // character; for example, a searchWord of "apple" gives selection 5.
                Editable txt = service.wordInput.getText();
                service.wordInput.setSelection(txt.length());

                // The watcher is attached after setText, so restoring searchWord into the field
                // does not itself reach SearchTextWatcher.
                service.wordInput.addTextChangedListener(
                        new SearchTextWatcher(service));

                service.wordInput.setOnLongClickListener(
                        new ServiceLongClickListener(service, 2));


                // إعداد القوائم والأزرار
                service.listView.setVisibility(View.GONE);
                // The starting state shows only the error view; case 4 applies the same five
                // visibility settings again.
                service.errorView.setVisibility(View.VISIBLE);
                service.loadingBar.setVisibility(View.GONE);
                service.historyView.setVisibility(View.GONE);
                service.suggestionList.setVisibility(View.GONE);

                service.speakButton.setOnClickListener(
                        new ServiceClickListener(service, 20));

                // A static flag decides whether the three dictionary management buttons are shown
                // at all; their click listeners are attached either way.
                if (DictionaryDatabase.premium) {
                    service.downloadButton.setVisibility(View.VISIBLE);
                    service.updateButton.setVisibility(View.VISIBLE);
                    service.removeButton.setVisibility(View.VISIBLE);
                } else {
                    service.downloadButton.setVisibility(View.GONE);
                    service.updateButton.setVisibility(View.GONE);
                    service.removeButton.setVisibility(View.GONE);
                }

                service.downloadButton.setOnClickListener(
                        new ServiceClickListener(service, 1));

                service.updateButton.setOnClickListener(
                        new ServiceClickListener(service, 2));

                service.removeButton.setOnClickListener(
                        new ServiceClickListener(service, 3));

                service.searchButton.setOnClickListener(
                        new ServiceClickListener(service, 4));

                service.searchIcon.setOnClickListener(
                        new ServiceClickListener(service, 5));

                service.favoriteIcon.setOnClickListener(
                        new ServiceClickListener(service, 6));

                service.wordTitle.setOnClickListener(
                        new ServiceClickListener(service, 7));

                service.selectTab(service.tabWord);

                service.clearButton.setOnClickListener(
                        new ServiceClickListener(service, 8));

                service.tabWord.setOnClickListener(
                        new ServiceClickListener(service, 9));

                service.tabHistory.setOnClickListener(
                        new ServiceClickListener(service, 10));

                service.tabBookmarks.setOnClickListener(
                        new ServiceClickListener(service, 12));

                service.tabSettings.setOnClickListener(
                        new ServiceClickListener(service, 13));

                service.tabAbout.setOnClickListener(
                        new ServiceClickListener(service, 14));

                // Touches on the whole panel go to DragTouchListener, touches on the definition
                // text to WordTapListener, and touches on the backdrop to FloatingTouchListener.
                service.panelLayout.setOnTouchListener(
                        new DragTouchListener(service));

                service.historyContainer.setOnClickListener(
                        new ServiceClickListener(service, 15));

                service.historyContainer.setOnLongClickListener(
                        new ServiceLongClickListener(service, 0));

                service.definitionText.setOnTouchListener(
                        new WordTapListener(service));

                service.overlayBackdrop.setOnTouchListener(
                        new FloatingTouchListener(service));

                // نوع نافذة الـ overlay حسب إصدار أندرويد
                int overlayType;
                // API 26 and above need TYPE_APPLICATION_OVERLAY for app overlays; older releases
                // fall back to TYPE_PHONE from API 23 and to TYPE_SYSTEM_ALERT before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    overlayType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    overlayType = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    overlayType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }

                // إعداد حجم اللوحة
                HashMap<String, Integer> dims =
                        service.computeWindowSize();

                // computeWindowSize must return both "width" and "height", because a missing key
                // yields null and unboxing it into the int argument throws NullPointerException.
                // This window uses FLAG_NOT_TOUCH_MODAL rather than FLAG_NOT_FOCUSABLE, so unlike
                // the bubble and overlay windows it can take focus, which the word input inside
                // panelLayout needs for typing, while touches outside it still reach the windows
                // behind.
                service.collapsedParams =
                        new WindowManager.LayoutParams(
                                dims.get("width"),
                                dims.get("height"),
                                overlayType,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT);

                service.bubbleParams =
                        new WindowManager.LayoutParams(
                                AppUtils.dpToPixels(66.0F),
                                AppUtils.dpToPixels(66.0F),
                                overlayType,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
                service.bubbleParams.gravity = 8388659;
                // The x offset is the screen width minus one bubble width, both using the same
                // 66dp; for example, a 1080 px screen at 3x density gives 1080 - 198 = 882.
                service.bubbleParams.x =
                        service.screenWidth
                                - AppUtils.dpToPixels(66.0F);
                // At 3x density, 200dp places the bubble 600 px down.
                service.bubbleParams.y =
                        AppUtils.dpToPixels(200.0F);

                service.panelParams =
                        new WindowManager.LayoutParams(
                                -1, -2,
                                overlayType,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);

                service.panelParams.gravity = 81;

                // إضافة الـ Overlay والـ Panel إلى WindowManager
                service.windowManager.addView(
                        service.overlayRoot,
                        service.panelParams);

                // updateViewLayout works only on a view that is already attached, so it must
                // follow addView; calling it first throws IllegalArgumentException.
                service.windowManager.updateViewLayout(
                        service.overlayRoot,
                        service.panelParams);

                // panelLayout is added with the collapsed size params, while overlayRoot uses
                // panelParams.
                service.windowManager.addView(
                        service.panelLayout,
                        service.collapsedParams);
                service.windowManager.updateViewLayout(
                        service.panelLayout,
                        service.collapsedParams);

                // إظهار البابلة واللوحة
                service.bubbleView.setVisibility(View.VISIBLE);
                service.panelLayout.setVisibility(View.VISIBLE);

                // The null test comes first so that equals is never called on null; a missing or
                // empty word collapses the panel, and any other word starts loading its entry.
                if (service.searchWord == null
                        || service.searchWord.equals("")) {
                    service.setPanelExpanded(false);
                } else {
                    service.loadWordAsync(true);
                }

                return;

            // Cases 2 and 3 do the same fetch from dictionaryStore and differ only in the last
            // argument to HtmlUpdateRunnable, 1 here and 0 below. The fetch runs on whichever
            // thread executes this task, and the result is posted to the main looper, so
            // HtmlUpdateRunnable handles the text on the UI thread.
            case 2:

                final String newText = service.dictionaryDb.fetchOnlineTranslation(service.dictionaryStore);

                Handler handler2 = new Handler(Looper.getMainLooper());
                handler2.post(new HtmlUpdateRunnable(service,newText, 1));

                // break and return both leave run() here, since nothing follows the switch.
                break;


            case 3:

                final String newText3 = service.dictionaryDb.fetchOnlineTranslation(service.dictionaryStore);

                Handler handler3 = new Handler(Looper.getMainLooper());
                handler3.post(new HtmlUpdateRunnable(service,newText3,0));
                break;


            case 4:

                // Resets to the error-only state, matching the initial visibility set in case 1.
                service.listView.setVisibility(View.GONE);
                service.errorView.setVisibility(View.VISIBLE);
                service.loadingBar.setVisibility(View.GONE);
                service.historyView.setVisibility(View.GONE);
                service.suggestionList.setVisibility(View.GONE);

                return;

            case 5:

                // تطبيق محوّل الاقتراحات
                service.suggestionList.setAdapter(service.themeManager);

                // The item count is read after the adapter is attached. Zero items shows listView
                // and hides the suggestion list, while one or more shows the suggestion list
                // instead; the loading bar, error view and history view are hidden in both cases.
                if (service.themeManager.getItemCount() == 0) {
                    service.loadingBar.setVisibility(View.GONE);
                    service.errorView.setVisibility(View.GONE);
                    service.historyView.setVisibility(View.GONE);
                    service.listView.setVisibility(View.VISIBLE);
                    service.suggestionList.setVisibility(View.GONE);
                } else {
                    service.loadingBar.setVisibility(View.GONE);
                    service.errorView.setVisibility(View.GONE);
                    service.listView.setVisibility(View.GONE);
                    service.historyView.setVisibility(View.GONE);
                    service.suggestionList.setVisibility(View.VISIBLE);
                }

                return;

            // Any id other than 0 through 5 lands here. The first half picks a tab by priority:
            // word, then examples, then definition, then synonyms, then antonyms. Examples and
            // definition count as present when their HTML differs from the localized placeholder
            // for a missing entry. The chain is else-if, so only the first present section is
            // selected, and when none is present no tab is selected here.
            default:

                boolean hasWord = service.settingsStore.hasWord();

                if (hasWord) {
                    service.selectTab(service.tabWord);
                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.GONE);
                    service.titleText.setVisibility(View.GONE);
                    service.loadingContainer.setVisibility(View.GONE);

                    // ثم نفحص وجود أمثلة
                } else if (!service.settingsStore.exampleHtml
                        .equals(AppUtils.isEnglish()
                                ? "<br><br><br><br><br><center><small>There is no example</small></center>"
                                : "<br><br><br><br><br><center><small>\u0645\u062b\u0627\u0644\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f</small></center>")) {

                    // Every selection branch hides the same four views; only the chosen tab
                    // differs.
                    service.selectTab(service.tabHistory);
                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.GONE);
                    service.titleText.setVisibility(View.GONE);
                    service.loadingContainer.setVisibility(View.GONE);

                }

                // ثم تعريف فارغ
                else if (!service.settingsStore.definitionHtml
                        .equals(AppUtils.isEnglish()
                                ? "<br><br><br><br><br><center><small>There is no definition</small></center>"
                                : "<br><br><br><br><br><center><small>\u062a\u0639\u0631\u06cc\u0641\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f</small></center>")) {

                    service.selectTab(service.tabBookmarks);
                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.GONE);
                    service.titleText.setVisibility(View.GONE);
                    service.loadingContainer.setVisibility(View.GONE);
                }

                // ثم الإعدادات
                else if (service.settingsStore.hasSynonyms()) {

                    service.selectTab(service.tabSettings);
                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.GONE);
                    service.titleText.setVisibility(View.GONE);
                    service.loadingContainer.setVisibility(View.GONE);

                }

                // ثم "حول"
                else if (service.settingsStore.hasAntonyms()) {

                    service.selectTab(service.tabAbout);
                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.GONE);
                    service.titleText.setVisibility(View.GONE);
                    service.loadingContainer.setVisibility(View.GONE);

                }

                // بناء جدول التبويبات
                service.historyTable.removeAllViews();
                // The second half clears the table and rebuilds the tab row from scratch. It adds
                // the present sections in the reverse of the priority above: antonyms, synonyms,
                // definition, examples, and finally word.
                TableRow row = new TableRow(service);

                int tabIndex = 0;

                // عرض "حول"
                if (service.settingsStore.hasAntonyms()) {

                    // A view can have only one parent, so each tab is detached from the row it
                    // joined last time before addView, which would otherwise throw
                    // IllegalStateException.
                    if (service.tabAbout.getParent()
                            != null)
                        ((ViewGroup) service.tabAbout.getParent()).removeView(service.tabAbout);

                    // TableRow.LayoutParams(tabIndex) puts the tab in that column, and tabIndex
                    // advances only when a tab is added, so the present tabs fill columns 0, 1, 2
                    // and so on without gaps.
                    row.addView(service.tabAbout,
                            new TableRow.LayoutParams(tabIndex));

                    // Every present section overwrites definitionText, so the last write wins, and
                    // that is the highest-priority section present, the same one selected above.
                    // For example, with no word or examples but both a definition and synonyms,
                    // tabBookmarks was selected, and the synonyms HTML is set first and then
                    // replaced by the definition HTML.
                    service.definitionText.setHtml(
                            service.settingsStore.antonyms);

                    tabIndex++;
                }

                // عرض الإعدادات
                if (service.settingsStore.hasSynonyms()) {

                    if (service.tabSettings.getParent() != null)
                        ((ViewGroup) service.tabSettings.getParent()).removeView(service.tabSettings);

                    row.addView(service.tabSettings,
                            new TableRow.LayoutParams(tabIndex));

                    service.definitionText.setHtml(
                            service.settingsStore.synonyms);

                    tabIndex++;
                }

                // عرض تبويب الإشارات المرجعية إن وُجد تعريف
                if (!service.settingsStore.definitionHtml
                        .equals(AppUtils.isEnglish()
                                ? "<br><br><br><br><br><center><small>There is no definition</small></center>"
                                : "<br><br><br><br><br><center><small>\u062a\u0639\u0631\u06cc\u0641\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f</small></center>")) {

                    if (service.tabBookmarks.getParent() != null)
                        ((ViewGroup) service.tabBookmarks.getParent()).removeView(service.tabBookmarks);

                    row.addView(service.tabBookmarks,
                            new TableRow.LayoutParams(tabIndex));

                    service.definitionText.setHtml(
                            service.settingsStore.definitionHtml);

                    tabIndex++;
                }

                // عرض تبويب التاريخ إن وجدت أمثلة
                if (!service.settingsStore.exampleHtml
                        .equals(AppUtils.isEnglish()
                                ? "<br><br><br><br><br><center><small>There is no example</small></center>"
                                : "<br><br><br><br><br><center><small>\u0645\u062b\u0627\u0644\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f</small></center>")) {

                    if (service.tabHistory.getParent() != null)
                        ((ViewGroup) service.tabHistory.getParent()).removeView(service.tabHistory);

                    row.addView(service.tabHistory,
                            new TableRow.LayoutParams(tabIndex));

                    service.definitionText.setHtml(
                            service.settingsStore.exampleHtml);

                    tabIndex++;
                }

                // دائماً أضف تبويب "الكلمة"
                if (service.tabWord.getParent() != null)
                    ((ViewGroup) service.tabWord.getParent()).removeView(service.tabWord);

                // The word tab is always added at the current tabIndex, but tabIndex is not
                // incremented for it, so the count covers only the other sections.
                row.addView(service.tabWord,
                        new TableRow.LayoutParams(tabIndex));

                // The word HTML is set last, so it replaces any section set above, and the speak
                // button is shown again here, undoing the hide from the selection branch.
                if (service.settingsStore.hasWord()) {

                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.VISIBLE);

                    service.definitionText.setHtml(
                            service.settingsStore.wordHtml);
                }

                // إضافة الصف إلى الجدول
                if (tabIndex > 0) {
                    // The row is attached only when at least one non-word section exists; with
                    // just a word, the table stays empty after removeAllViews and its visibility
                    // is left unchanged.
                    service.historyTable.addView(row);
                    service.historyTable.setVisibility(View.VISIBLE);
                    service.historyTable.setStretchAllColumns(true);
                }

                // إخفاء شريط التحميل وإظهار النص
                service.loadingBar.setVisibility(View.GONE);
                // Runs on every path through the default case, whether or not any section was
                // present.
                service.definitionText.setVisibility(View.VISIBLE);

                return;
        }
    }
}
