/*
 * Runs one of thirteen deferred actions selected by type. The action casts target to the class it
 * needs, so each type must be paired with the matching object or a ClassCastException is thrown.
 * Several types unwrap a ResultDispatcher and act on its target fragment, some reloading only when
 * nothing is shown yet. Others run a PlaybackTask, retry a login captcha or quiz call, or save
 * story and vocabulary progress to the content database and post refresh events. An unknown type
 * does nothing.
 */
package app.ui2;


import app.api.AppUtils;
import app.database.ContentDatabase;
import app.playback.PlaybackTask;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;
import app.prefs.EventDispatcher;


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
                // This reload always runs. Cases 3, 4 and 10 reload only when their content is
                // still empty.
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
                // Music is loaded only when the list is empty, so rerunning this task does not
                // refetch a list that is already shown.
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
                // Progress is saved only while the fragment has an activity, a store and a loaded
                // story. Otherwise nothing is written and no events are posted.
                if (((LaunchActivity) storyPlayerFragment.getActivity()) != null && ((LaunchActivity) storyPlayerFragment.getActivity()).alertStore != null && storyPlayerFragment.currentStory != null) {
                    ContentDatabase gridStore = ((LaunchActivity) storyPlayerFragment.getActivity()).alertStore;
                    int lessonId = storyPlayerFragment.lessonId;
                    int storyId = storyPlayerFragment.storyId;
                    // The stored rank only ever increases. For example, a stored 40 with progress
                    // 30 stays at 40, while progress 70 replaces it.
                    if (gridStore.getRank(lessonId, storyId, 0, AppUtils.lessonStoryRankKey) < storyPlayerFragment.progress) {
                        ((LaunchActivity) storyPlayerFragment.getActivity()).alertStore.setRank(lessonId, storyId, storyPlayerFragment.progress, AppUtils.lessonStoryRankKey);
                    }
                    // These events are posted whether or not the rank changed.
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
                // The story is requested only when none is loaded yet.
                if (storyPlayerFragment4.currentStory == null) {
                    storyPlayerFragment4.requestStory();
                    break;
                }
                break;
            case 11:
                VocabularyFragment vocabularyFragment = (VocabularyFragment) this.target;
                int i9 = VocabularyFragment.INITIAL_POSITION;
                // All vocabulary work is skipped when the activity or its store is gone.
                if (((LaunchActivity) vocabularyFragment.getActivity()) != null && ((LaunchActivity) vocabularyFragment.getActivity()).alertStore != null) {
                    ((LaunchActivity) vocabularyFragment.getActivity()).gestureEnabled = true;
                    ((LaunchActivity) vocabularyFragment.getActivity()).alertStore.close();
                    VocabularyPagerAdapter cardStackAdapter = vocabularyFragment.cardAdapter;
                    // An empty card adapter skips the percentage and the EVENT_21 post.
                    if (!cardStackAdapter.isEmpty()) {
                        ContentDatabase gridStore2 = ((LaunchActivity) vocabularyFragment.getActivity()).alertStore;
                        int lessonId2 = vocabularyFragment.lessonId;
                        // The percentage is the saved position over the item count. For example,
                        // position 15 of 60 items gives 1500 / 60 = 25.
                        int percentage = (gridStore2.getRank(lessonId2, 0, 0, AppUtils.vocabularyPosKey) * 100) / vocabularyFragment.vocabularyItems.size();
                        // A negative stored position would give a negative percentage, so it is
                        // floored at 0. For example, -1 gives -100 / 60 = -1, which becomes 0.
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
                // Unlike case 11, this reload takes the fragment from a ResultDispatcher and
                // always runs.
                vocabularyFragment3.loadWords();
                break;
        }
    }
}
