/*
 * Runs one lesson-screen action chosen by kind, casting owner to the type that kind expects. Some
 * kinds work directly on their owner, while every remaining kind treats owner as a
 * ResultDispatcher and re-runs the load of its target fragment.
 */
package app.ui2;

import android.app.Activity;
import android.speech.SpeechRecognizer;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.api.AppUtils;
import app.database.ContentDatabase;
import app.prefs.EventDispatcher;
import app.ui.ChatQuizAdapter;

/**
 * The lesson screens' posted and threaded actions, by kind: 8 stops the dialog's speech
 * recognizer (UI thread); 18 shows the mic button when speech recognition is available (worker);
 * 19, 21, 25 and 27 retry a failed load of dialogs, grammar, lesson items and reading (owner is the
 * ResultDispatcher); 26 saves the reading's listened share (worker).
 */
public final class LessonRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public LessonRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                ChatQuizAdapter adapter = (ChatQuizAdapter) owner;
                // Cancel comes before destroy, and the field is then nulled, so a second run, or a
                // run after the recognizer is already gone, does nothing.
                if (adapter.recognizer != null) {
                    adapter.recognizer.cancel();
                    adapter.recognizer.destroy();
                    adapter.recognizer = null;
                }
                return;
            }
            case 18: {
                LessonDialogsFragment fragment = (LessonDialogsFragment) owner;
                Activity activity = fragment.getActivity();
                // A fragment no longer attached to an activity skips the check.
                if (activity == null) return;
                boolean available = SpeechRecognizer.isRecognitionAvailable(activity);
                // The availability query runs on this thread, and only the visibility change is
                // posted. micButton is checked again there because the view may be gone by then.
                activity.runOnUiThread(() -> {
                    if (fragment.micButton != null) fragment.micButton.setVisible(available);
                });
                return;
            }
            case 26: {
                ReadingFragment fragment = (ReadingFragment) owner;
                LaunchActivity activity = (LaunchActivity) fragment.getActivity();
                if (activity == null || activity.alertStore == null) return;
                ContentDatabase database = activity.alertStore;
                // The stored rank only rises.
                if (database.getRank(fragment.lessonId, fragment.readingId, 0, AppUtils.lessonReadingRankKey) < fragment.wordCount) {
                    database.setRank(fragment.lessonId, fragment.readingId, fragment.wordCount, AppUtils.lessonReadingRankKey);
                }
                // Both events are posted even when the stored rank was not raised.
                AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_10);
                AppLoader.getNotificationCenter().postEvent(EventDispatcher.EVENT_7);
                return;
            }
            default: {
                Object target = ((ResultDispatcher) owner).target;
                // A target fragment that is no longer attached gets no retry.
                if (((BaseFragment) target).getActivity() == null) return;
                // Any kind not matched above, 27 included, falls through to the reading request.
                if (kind == 19) ((LessonDialogsFragment) target).loadDialogsFromServer();
                else if (kind == 21) ((GrammarFragment) target).fetchGrammar();
                else if (kind == 25) ((LessonDetailFragment) target).fetchLessonItems();
                else ((ReadingFragment) target).requestReadingData();
            }
        }
    }
}
