package app.ui2;

import android.content.SharedPreferences;
import android.util.Log;

import app.api.AppUtils;
import app.database.ContentDatabase;
import app.playback.PlaybackTask;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import firebase.FirebaseInstance;
import helper.RequestBuilder;
import helper.PreferenceListStore;
import drag.PendingState;
import dropdown.DropdownPopup;
import dropdown.AutoCompleteController;
import dialog.DialogCallback;
import observer.ObserverHolder;
import eventdb.EventDatabase;
import app.prefs.EventDispatcher;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Runs one of several deferred actions picked by type; target must be the class that case casts
 * to, or the cast throws.
 */
public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                VocabularyFragment2 vocabularyFragment2 = (VocabularyFragment2) ((ResultDispatcher) this.target).target;
                int i = VocabularyFragment2.INITIAL_STATE;
                vocabularyFragment2.loadWords();
                break;
            case 1:
                ((PlaybackTask) this.target).execute();
                break;
            case 2:
                LoginCallback loginCallback = (LoginCallback) this.target;
                int i2 = PhoneLoginFragment.DEFAULT_STATE;
                loginCallback.getClass();
                loginCallback.owner.loadCaptcha();
                break;
            case 3:
                MusicListFragment musicListFragment = (MusicListFragment) ((ResultDispatcher) this.target).target;
                // Loads only when the list is empty, so a repeat callback does not load twice.
                if (musicListFragment.adapter.isEmpty()) {
                    musicListFragment.loadMusic();
                    break;
                }
                break;
            case 4:
                MusicPlayerFragment musicPlayerFragment = (MusicPlayerFragment) ((ResultDispatcher) this.target).target;
                if (musicPlayerFragment.lyricsAdapter.getItemCount() == 0) {
                    musicPlayerFragment.loadLyrics();
                    break;
                }
                break;
            case 5:
                ((PlaybackTask) this.target).execute();
                break;
            case 6:
                QuizCallback quizCallback2 = (QuizCallback) this.target;
                int i5 = QuizSettingsFragment.INITIAL_STATE;
                quizCallback2.getClass();
                quizCallback2.owner.searchQuizzes();
                break;
            case 7:
                QuizCallback quizCallback1 = (QuizCallback) this.target;
                int i4 = QuizSettingsFragment.INITIAL_STATE;
                quizCallback1.getClass();
                quizCallback1.owner.loadQuiz();
                break;
            case 8:
                StoryPlayerFragment storyPlayerFragment = (StoryPlayerFragment) this.target;
                int i6 = StoryPlayerFragment.INITIAL_STATE;
                if (((LaunchActivity) storyPlayerFragment.getHostActivity()) != null && ((LaunchActivity) storyPlayerFragment.getHostActivity()).alertStore != null && storyPlayerFragment.currentStory != null) {
                    ContentDatabase gridStore = ((LaunchActivity) storyPlayerFragment.getHostActivity()).alertStore;
                    int lessonId = storyPlayerFragment.lessonId;
                    int storyId = storyPlayerFragment.storyId;
                    // The stored story rank only rises: a lower progress from a replay never
                    // overwrites a higher one.
                    if (gridStore.getRank(lessonId, storyId, 0, AppUtils.lessonStoryRankKey) < storyPlayerFragment.progress) {
                        ((LaunchActivity) storyPlayerFragment.getHostActivity()).alertStore.setRank(lessonId, storyId, storyPlayerFragment.progress, AppUtils.lessonStoryRankKey);
                    }
                    // Events are posted even when the rank is unchanged.
                    AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_10);
                    AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_7);
                    break;
                }
                break;
            case 9:
                ((PlaybackTask) this.target).execute();
                break;
            case 10:
                StoryPlayerFragment storyPlayerFragment4 = (StoryPlayerFragment) ((ResultDispatcher) this.target).target;
                if (storyPlayerFragment4.currentStory == null) {
                    storyPlayerFragment4.requestStory();
                    break;
                }
                break;
            case 11:
                VocabularyFragment vocabularyFragment = (VocabularyFragment) this.target;
                int i9 = VocabularyFragment.INITIAL_POSITION;
                // Skipped when the fragment is detached or the store is gone.
                if (((LaunchActivity) vocabularyFragment.getHostActivity()) != null && ((LaunchActivity) vocabularyFragment.getHostActivity()).alertStore != null) {
                    ((LaunchActivity) vocabularyFragment.getHostActivity()).gestureEnabled = true;
                    ((LaunchActivity) vocabularyFragment.getHostActivity()).alertStore.close();
                    VocabularyPagerAdapter cardStackAdapter = vocabularyFragment.cardAdapter;
                    // A completed stack skips this partial-progress save.
                    if (!cardStackAdapter.isEmpty()) {
                        ContentDatabase gridStore2 = ((LaunchActivity) vocabularyFragment.getHostActivity()).alertStore;
                        int lessonId2 = vocabularyFragment.lessonId;
                        // Progress is saved position times 100 over the item count: position 15 of
                        // 60 gives 25. Negative results are raised to 0. An empty item list would
                        // divide by zero.
                        int percentage = (gridStore2.getRank(lessonId2, 0, 0, AppUtils.vocabularyPosKey) * 100) / vocabularyFragment.vocabularyItems.size();
                        if (percentage < 0) {
                            percentage = 0;
                        }
                        gridStore2.setRank(lessonId2, 0, percentage, AppUtils.vocabularyRankKey);
                        AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_21);
                        break;
                    }
                }
                break;
            case 12:
                VocabularyFragment vocabularyFragment3 = (VocabularyFragment) ((ResultDispatcher) this.target).target;
                int i10 = VocabularyFragment.INITIAL_POSITION;
                vocabularyFragment3.loadWords();
                break;
            case 13:
                ObserverHolder observerHolder = (ObserverHolder) this.target;
                observerHolder.getClass();
                DialogCallback callback = new DialogCallback(24, observerHolder);
                EventDatabase eventDatabase = (EventDatabase) observerHolder.database;
                eventDatabase.execute(callback);
                break;
            case 14:
                ((CarouselLayoutManager) this.target).y0();
                break;
            case 16:
                RequestBuilder detector = (RequestBuilder) this.target;
                // Cleared first so schedule can post this runnable again while settling continues.
                detector.posted = false;
                PendingState state = ((SideSheetBehavior) detector.behavior).i;
                if (state != null && state.continueSettling()) {
                    detector.schedule(detector.targetState);
                    break;
                } else {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) detector.behavior;
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(detector.targetState);
                        break;
                    }
                }
                break;
            case 17:
                ((DropdownPopup) this.target).setVisible(true);
                break;
            case 18:
                AutoCompleteController dropdownClickCallback = (AutoCompleteController) this.target;
                boolean popupShowing = dropdownClickCallback.autoCompleteView.isPopupShowing();
                dropdownClickCallback.updateEndIcon(popupShowing);
                dropdownClickCallback.popupShowing = popupShowing;
                break;
            case 19:
                ((TextInputLayout) this.target).g.requestLayout();
                break;
            case 20:
                FirebaseInstance firebaseInstance = (FirebaseInstance) this.target;
                Object obj = FirebaseInstance.LOCK;
                firebaseInstance.setActive(false);
                break;
            case 21:
                PreferenceListStore stringListStore2 = (PreferenceListStore) this.target;
                // Locks the queue so it is not changed while being written; every entry, the last
                // included, is followed by the separator.
                synchronized ((ArrayDeque) stringListStore2.queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences) stringListStore2.preferences).edit();
                    String key = (String) stringListStore2.key;
                    ArrayDeque arrayDeque = (ArrayDeque) stringListStore2.queue;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = arrayDeque.iterator();
                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        sb.append((String) stringListStore2.separator);
                    }
                    // commit writes at once on this thread rather than in the background.
                    editor.putString(key, sb.toString()).commit();
                }
                break;
            case 22:
                com.google.firebase.messaging.G_2 messagingIntent = (com.google.firebase.messaging.G_2) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + messagingIntent.a.getAction() + " finishing.");
                messagingIntent.b.d(null);
                break;
            default:
                com.google.firebase.storage.p_2 storageTask = (com.google.firebase.storage.p_2) this.target;
                HashMap hashMap = com.google.firebase.storage.p_2.j;
                storageTask.getClass();
                try {
                    storageTask.u();
                    break;
                } finally {
                    storageTask.q();
                }
        }
    }
}
