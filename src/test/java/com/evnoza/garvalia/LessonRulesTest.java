/*
 * Exercises ContentDatabase and QuizFragment directly, with no server involved. It covers quizzes
 * and their options saved and read back by category and category id, rank storage and its resets,
 * and the answer check for each quiz type. The helpers quiz and option build QuizItem and
 * LocalizedText with fixed filler fields. optionRows counts raw rows of the options table inside
 * its own database session. Each database test creates its own ContentDatabase on the Robolectric
 * application.
 */
package com.evnoza.garvalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;

import app.api.AppUtils;
import app.database.ContentDatabase;
import app.model.AnswerState;
import app.model.LocalizedText;
import app.model.QuizItem;
import app.ui2.QuizFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the lesson and quiz jobs rest on: stored quizzes and ranks, and how answers are judged. */
public class LessonRulesTest extends AppTestBase {

    @Test
    public void quizzesKeepTypeCategoryAndOptionsThroughSaveReadAndTheResets() {
        ContentDatabase db = ContentDatabase.create(RuntimeEnvironment.getApplication());
        // a reading quiz (category 3) and a vocabulary quiz (category 2), saved twice: no duplicates
        ArrayList<QuizItem> quizzes = new ArrayList<>(Arrays.asList(
                quiz(6, 3, 4, 1, option(12, 1, 6, "By bus", true), option(13, 2, 6, "By car", false)),
                quiz(5, 2, 1, 5, option(10, 1, 5, "I", false), option(11, 2, 5, "am", false))));
        // Saving the same list twice must not duplicate rows: the reads below still find one quiz
        // per category.
        db.saveQuizzes(quizzes);
        db.saveQuizzes(quizzes);
        // getQuizzes(category, categoryId) returns a raw list, hence the casts.
        ArrayList reading = db.getQuizzes(3, 4);
        assertEquals(1, reading.size());
        assertEquals(1, ((QuizItem) reading.get(0)).type);
        assertEquals(2, ((QuizItem) reading.get(0)).options.size());
        assertEquals(5, ((QuizItem) db.getQuizzes(2, 1).get(0)).type);

        // clearLessons(false) drops the reading quiz (category 3) and its options; of the four
        // option rows saved, the vocabulary quiz's two remain.
        db.clearLessons(false);
        assertEquals(0, db.getQuizzes(3, 4).size());
        assertEquals(2, ((QuizItem) db.getQuizzes(2, 1).get(0)).options.size());
        assertEquals(2, optionRows(db));
        // clearVocabulary(false) removes the vocabulary quiz and its options, leaving the table
        // empty.
        db.clearVocabulary(false);
        assertEquals(0, db.getQuizzes(2, 1).size());
        assertEquals(0, optionRows(db));
    }

    @Test
    public void ranksNearFullCountAsFullAreUpdatedInPlaceAndLessonResetDropsOnlyLessonRanks() {
        ContentDatabase db = ContentDatabase.create(RuntimeEnvironment.getApplication());
        // An unset rank reads back as the default passed, here -1.
        assertEquals(-1, db.getRank(1, 0, -1, AppUtils.lessonRankKey));
        db.setRank(1, 0, 40, AppUtils.lessonRankKey);
        // The second set overwrites the first in place; 96 reads back as 100, while 94 under the
        // vocabulary key below stays 94.
        db.setRank(1, 0, 96, AppUtils.lessonRankKey);
        assertEquals(100, db.getRank(1, 0, 0, AppUtils.lessonRankKey));
        db.setRank(1, 0, 94, AppUtils.vocabularyRankKey);
        assertEquals(94, db.getRank(1, 0, 0, AppUtils.vocabularyRankKey));
        // With false, lesson ranks survive; with true, the lesson rank falls to the default 0 and
        // the vocabulary rank is untouched.
        db.clearLessons(false);
        assertEquals(100, db.getRank(1, 0, 0, AppUtils.lessonRankKey));
        db.clearLessons(true);
        assertEquals(0, db.getRank(1, 0, 0, AppUtils.lessonRankKey));
        assertEquals(94, db.getRank(1, 0, 0, AppUtils.vocabularyRankKey));
    }

    @Test
    public void answersAreJudgedByTheRuleOfTheirQuizType() {
        // The quiz fragment needs a running activity to be pushed into.
        LaunchActivity activity = launch();
        QuizItem choice = quiz(1, 1, 0, 1, option(1, 1, 1, "By bus", true), option(2, 2, 1, "By car", false));
        QuizItem matching = quiz(2, 1, 0, 3, option(3, 1, 2, "big", false), option(4, 1, 2, "large", false));
        QuizItem written = quiz(3, 1, 0, 4, option(5, 1, 3, "ice cream", true));
        QuizItem order = quiz(4, 1, 0, 5, option(6, 2, 4, "am", false), option(7, 1, 4, "I", false), option(8, 3, 4, "fine", false));
        QuizFragment quiz = new QuizFragment(new Bundle(), new ArrayList<>(Arrays.asList(choice, matching, written, order)));
        activity.pushFragment(quiz, false);
        // Waits until the fragment has built its view before answers are checked.
        assertTrue(runUntil(() -> quiz.getView() != null, 5000));

        // With no option marked, a choice is pending; marking the false option makes it wrong.
        assertState(quiz.checkAnswerState(choice), false, false, true);
        choice.options.get(1).textDecoded = true;
        assertState(quiz.checkAnswerState(choice), false, true, false);

        // Matching stays pending with one option marked and is wrong with both marked, until both
        // are matched.
        matching.options.get(1).textDecoded = true;
        assertState(quiz.checkAnswerState(matching), false, false, true);
        matching.options.get(0).textDecoded = true;
        assertState(quiz.checkAnswerState(matching), false, true, false);
        matching.options.get(0).matched = matching.options.get(1).matched = true;
        assertState(quiz.checkAnswerState(matching), true, false, false);

        // "ice" is pending, while "Icecream " is correct: case and spaces do not count against the
        // written answer "ice cream".
        written.userInput = "ice";
        assertState(quiz.checkAnswerState(written), false, false, true);
        written.userInput = "Icecream ";
        assertState(quiz.checkAnswerState(written), true, false, false);

        assertState(quiz.checkAnswerState(order), false, false, true);
        order.userInput = "i AM fine";
        assertState(quiz.checkAnswerState(order), true, false, false);
        order.userInput = "am I fine";
        assertState(quiz.checkAnswerState(order), false, true, false);
    }

    private static void assertState(AnswerState state, boolean correct, boolean wrong, boolean pending) {
        // Compares all three flags as one list, so a failure shows the whole state.
        assertEquals(Arrays.asList(correct, wrong, pending), Arrays.asList(state.correct, state.wrong, state.pending));
    }

    private static QuizItem quiz(int id, int category, int categoryId, int type, LocalizedText... options) {
        // Fields other than id, category, category id, type and options get 1 or empty strings;
        // the question text is "q" followed by the id.
        return new QuizItem(id, 1, 1, 1, category, categoryId, type, "", "q" + id, "", "", new ArrayList<>(Arrays.asList(options)));
    }

    private static LocalizedText option(int id, int priority, int quizId, String text, boolean correct) {
        return new LocalizedText(id, priority, 1, quizId, text, correct);
    }

    private static int optionRows(ContentDatabase db) {
        long session = db.nextSessionId();
        db.openDatabase(session);
        // Reads the options table directly, bypassing the database's own query methods.
        Cursor cursor = db.database.rawQuery("SELECT * FROM `data_quiz_options`", null);
        int rows = cursor.getCount();
        // The cursor is closed before the session is released.
        cursor.close();
        db.releaseSession(session);
        return rows;
    }
}
