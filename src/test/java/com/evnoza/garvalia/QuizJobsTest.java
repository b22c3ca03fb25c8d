/*
 * Robolectric tests that drive each way into a quiz and check where it ends: from a loaded
 * reading, from the quiz settings tab, from vocabulary cards, and from a later page of the
 * settings. Each test starts from helpers shared with LessonJobsTest, clicks views by their
 * visible text, and waits for the top fragment to become a QuizFragment before checking its
 * category, item count and result panel. The settings test walks every question, comparing the
 * type that its description names with the type that shownType reads from the visible cards.
 * openVocabulary and tap hold steps that more than one test needs.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.LessonJobsTest.bitmapOf;
import static com.evnoza.garvalia.LessonJobsTest.click;
import static com.evnoza.garvalia.LessonJobsTest.openLesson;
import static com.evnoza.garvalia.LessonJobsTest.runDownloads;
import static com.evnoza.garvalia.LessonJobsTest.startSignedIn;
import static com.evnoza.garvalia.LessonJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.AppUtils;
import app.model.QuizItem;
import app.task.ActionHandler;
import app.toolbar.ToolbarButton;
import app.ui2.ItemAdapter2;
import app.ui2.LessonListFragment;
import app.ui2.QuizFragment;
import app.ui2.QuizSettingsFragment;
import app.ui2.ReadingFragment;
import app.ui2.VocabularyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The quiz jobs: a reading's quiz run to its result, quiz settings, vocabulary map and cards. */
public class QuizJobsTest extends AppTestBase {

    @Test
    public void readingQuizRunsToItsResultAndSavesTheScore() {
        // openLesson leaves the lesson list on top, and the reading row is found by its visible
        // title.
        LaunchActivity activity = openLesson();
        click(top(activity).getView(), "Reading: my day");
        // The word-quiz link is clicked only after the reading reports it has loaded and extra
        // time has run.
        assertTrue(runUntil(() -> top(activity) instanceof ReadingFragment && ((ReadingFragment) top(activity)).isLoaded, 10000));
        runFor(1000);
        click(top(activity).getView(), activity.getString(R.string.reading_story_word_quiz));
        assertTrue(runUntil(() -> top(activity) instanceof QuizFragment, 5000));
        QuizFragment quiz = (QuizFragment) top(activity);
        // Category 2 is what a reading's quiz carries; the settings quiz below has 0 and the
        // vocabulary quiz has 1.
        assertEquals(2, quiz.category);
        click(quiz.getView(), "By bus");
        // Two presses on the check button follow the chosen answer, the same pattern the settings
        // test uses for each question, and the result panel is then expected.
        quiz.checkButton.performClick();
        quiz.checkButton.performClick();
        runFor(500);
        assertEquals(View.VISIBLE, quiz.resultPanel.getVisibility());
        // The rank stored under the reading-quiz key reads 100 once the chosen answer was the
        // right one.
        assertEquals(100, activity.alertStore.getRank(1, 30001, 0, AppUtils.lessonReadingQuizRankKey));
    }

    @Test
    public void quizSettingsStartTheMatchingQuizzesAndTheResultJudgesEachWrittenAnswerAsWritten() {
        LaunchActivity activity = startSignedIn();
        activity.navItem1.performClick();
        QuizSettingsFragment settings = (QuizSettingsFragment) activity.defaultFragment;
        // The settings screen must finish counting quizzes first, because the started quiz is
        // compared against that count.
        assertTrue(runUntil(() -> settings.totalQuizCount > 0, 10000));
        tap(settings.toolbarAction);
        assertTrue(runUntil(() -> top(activity) instanceof QuizFragment, 10000));
        QuizFragment quiz = (QuizFragment) top(activity);
        assertEquals(0, quiz.category);
        // With the settings left as they are, the quiz holds every quiz the settings screen found.
        assertEquals(settings.totalQuizCount, quiz.items.size());
        // each question shows as its type (the picture comes from the server); each written
        // question answered right, the others left open
        Map<String, String> types = Map.of("Choose the right word.", "choice", "Listen and choose.", "choice+sound",
                "What is in the picture?", "choice+picture", "Match the opposites.", "pairs", "Write the word.", "write",
                "Put the words in order.", "order");
        // Written questions are collected so they can be judged again after the quiz has ended.
        List<QuizItem> written = new ArrayList<>();
        for (int i = 0; i < quiz.items.size(); i++) {
            // For example, "Listen and choose." must show the choice list with the hint container
            // and no picture, which shownType spells as "choice+sound".
            assertEquals(types.get(quiz.currentItem.description), shownType(quiz));
            // A shown question picture must also get a bitmap, so the download it waits on has to
            // finish.
            if (quiz.questionImage.isShown()) assertTrue(runUntil(() -> bitmapOf(quiz.questionImage) != null, 10000));
            // Type 4 items get their first option's text typed in, which is what later makes each
            // of them solved.
            if (quiz.currentItem.type == 4) {
                written.add(quiz.currentItem);
                quiz.answerInput.setText(quiz.currentItem.options.get(0).getText());
            }
            quiz.checkButton.performClick();
            quiz.checkButton.performClick();
            // The short run lets the next question settle before its type is read.
            runFor(300);
        }
        assertEquals(View.VISIBLE, quiz.resultPanel.getVisibility());
        // Without at least one written question, the checks that follow would prove nothing.
        assertFalse(written.isEmpty());
        for (QuizItem item : written) {
            assertTrue(item.solved);
            // judged from what was written for that question, whatever the field shows now
            quiz.answerInput.setText("");
            assertTrue(quiz.checkAnswerState(item).correct);
        }
    }

    @Test
    public void vocabularyMapLocksLaterSetsAndOpensTheFirstAfterItsDownload() {
        // openVocabulary already asserts the locked set, the download and the opening; this test
        // checks only where it ends.
        LaunchActivity activity = openVocabulary();
        assertTrue(top(activity) instanceof VocabularyFragment);
    }

    @Test
    public void vocabularyCardsShowTheWordsAndStartTheirQuiz() {
        LaunchActivity activity = openVocabulary();
        VocabularyFragment cards = (VocabularyFragment) top(activity);
        // Both the "apple" text and a filled wordsCache are awaited before the action starts the
        // quiz whose first item is expected to be "apple".
        assertTrue(runUntil(() -> visibleTexts(cards.getView()).contains("apple") && cards.wordsCache.size() > 0, 10000));
        assertNotNull(bitmapOf((ImageView) cards.getView().findViewById(R.id.word_image)));
        tap(cards.actionButton);
        assertTrue(runUntil(() -> top(activity) instanceof QuizFragment, 5000));
        assertEquals(1, ((QuizFragment) top(activity)).category);
        assertEquals("apple", ((QuizFragment) top(activity)).items.get(0).title);
        // the question's picture from the downloaded set, under the name the quiz looks for
        assertNotNull(bitmapOf(((QuizFragment) top(activity)).questionImage));
    }

    /** Tab 5: a later set is locked; set 1 downloads on the first tap and opens on the next. */
    private static LaunchActivity openVocabulary() {
        LaunchActivity activity = startSignedIn();
        activity.navItem5.performClick();
        LessonListFragment map = (LessonListFragment) activity.fragmentTab5;
        assertTrue(runUntil(() -> map.getView() != null && map.isLoaded, 10000));
        click(map.getView(), "2");
        // The toast text is read from tvMessage inside the toast's own view, so this depends on
        // the app's toast layout.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertEquals(AppUtils.getString2(R.string.lesson_upcoming_locked), toast.getText().toString());
        click(map.getView(), "1");
        runDownloads(LessonJobsTest.unzipped("/data/data/com.evnoza.garvalia/vocabulary/vocabulary1"));
        click(map.getView(), "1");
        assertTrue(runUntil(() -> top(activity) instanceof VocabularyFragment, 5000));
        return activity;
    }

    /** The kind of question that the quiz screen shows, as a user tells them apart. */
    private static String shownType(QuizFragment quiz) {
        // The checks run in this order: a shown writingCard means "order", then a shown answerCard
        // means "write", then an ItemAdapter2 on wordsList means "pairs", and anything else is
        // "choice"; the suffixes follow, so a choice with a shown picture and no hint becomes
        // "choice+picture".
        String type = quiz.writingCard.isShown() ? "order" : quiz.answerCard.isShown() ? "write"
                : quiz.wordsList.getAdapter() instanceof ItemAdapter2 ? "pairs" : "choice";
        return type + (quiz.hintContainer.isShown() ? "+sound" : "") + (quiz.questionImage.isShown() ? "+picture" : "");
    }

    private static void tap(ToolbarButton button) {
        (button.clickTarget != null ? button.clickTarget : button.view).performClick();
        runFor(700);
    }

    @Test
    public void quizSettingsReachTheLastPageThatIsOnlyPartlyFilled() {
        LaunchActivity activity = startSignedIn();
        // Random pagination is turned off before the tab opens, so the quizzes split into pages by
        // the count alone.
        com.evnoza.garvalia.config.AppLoader.getSettings().setBoolean("QuizPaginationRandom", false);
        activity.navItem1.performClick();
        QuizSettingsFragment settings = (QuizSettingsFragment) activity.defaultFragment;
        assertTrue(runUntil(() -> settings.totalQuizCount > 2, 10000));
        // one quiz fewer a page than were found: the last one is alone on page 2
        settings.countInput.setText("" + (settings.totalQuizCount - 1));
        // Worked example: with 7 quizzes found, a count of 6 fills page 1 and leaves one quiz for
        // page 2, which is what the single item below confirms.
        settings.pageInput.setText("2");
        // The page field keeps the typed "2" rather than changing it.
        assertEquals("2", settings.pageInput.getText().toString());
        tap(settings.toolbarAction);
        assertTrue(runUntil(() -> top(activity) instanceof QuizFragment, 10000));
        assertEquals(1, ((QuizFragment) top(activity)).items.size());
    }
}
