/*
 * Robolectric tests that drive the signed-in app through its menu into the Leitner box, its
 * settings screen and the translator, then check database rows, spoken text, list items and the
 * speech recognizer. Each test begins with startSignedIn, opens a screen with openFromMenu and
 * polls with runUntil until the fragment has loaded before touching its views. vocabularyInstalled
 * waits until vocabulary.db on disk matches the asset's size, so the Leitner tests can read from
 * it. sql runs a raw statement between nextSessionId/openDatabase and releaseSession on the
 * ContentDatabase.
 */
package com.evnoza.garvalia;

import static com.evnoza.garvalia.DictionaryJobsTest.openFromMenu;
import static com.evnoza.garvalia.LessonJobsTest.startSignedIn;
import static com.evnoza.garvalia.LessonJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api.ServerConfig;
import app.database.ContentDatabase;
import app.dialog.AppController;
import app.model.BookmarkItem;
import app.model.ChatMessage;
import app.ui2.LeitnerFragment;
import app.ui2.LeitnerSettingsFragment;
import app.ui2.TranslatorFragment;
import com.evnoza.garvalia.components.ThemeButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The Leitner box (review, TTS, settings) and the translator (typed input, emoji panel). */
public class LeitnerTranslatorJobsTest extends AppTestBase {

    @Test
    public void reviewMovesAKnownCardUpABoxAndAnUnknownOneBackToBoxOne() {
        LaunchActivity activity = startSignedIn();
        ContentDatabase store = activity.alertStore;
        // level 1 as the free plan keeps it (the settings screen's refill; the start's own import races the asset copy)
        vocabularyInstalled(activity);
        // Lets pending work settle before level 1 is saved from vocabularyDb into the store, which
        // must then hold exactly 30 level1 rows.
        runFor(1000);
        store.save(activity.vocabularyDb);
        assertEquals(30, store.getCategoryCount("level1"));
        // With every card in box 3, each move is visible: one card up to 4 and one down to 1
        // leaves 28 of the 30 in box 3.
        sql(store, "UPDATE leitners SET box=3");
        LeitnerFragment leitner = openLeitner(activity);
        BookmarkItem first = (BookmarkItem) leitner.cards.get(leitner.currentIndex);
        leitner.searchIcon.performClick();
        // searchIcon speaks the current card's word, and the TextToSpeech shadow records it as the
        // last spoken text.
        assertEquals(first.word, ((ShadowTextToSpeech) org.robolectric.shadow.api.Shadow.extract(leitner.tts)).getLastSpokenText());
        ((ThemeButton) leitner.speakButton).root.performClick();
        // speakButton counts the card as known, so it goes from box 3 to 4 on the same
        // BookmarkItem object.
        assertEquals(4, first.box);
        ((ThemeButton) leitner.helpButton).root.performClick();
        // helpButton counts the card shown next as unknown, sending it back to box 1: 1 + 1 + 28 =
        // 30.
        assertEquals(1, store.countBox(4));
        assertEquals(1, store.countBox(1));
        assertEquals(28, store.countBox(3));
    }

    @Test
    public void withoutThePlanOnlyLevelOneIsKeptAndInstalled() {
        LaunchActivity activity = startSignedIn();
        ContentDatabase store = activity.alertStore;
        vocabularyInstalled(activity);
        // A level2 row the free plan must not keep.
        sql(store, "INSERT INTO leitners (en, fa, exm_en, exm_fa, box, category, date) VALUES ('sun', 'x', '', '', 1, 'level2', 0)");
        // Removing level1 ids up to 10 leaves level 1 short, so only the settings refill can bring
        // it back to 30.
        sql(store, "DELETE FROM leitners WHERE category = 'level1' AND id <= 10");
        openFromMenu(activity, "Leitner box");
        LeitnerFragment leitner = (LeitnerFragment) top(activity);
        // Opening the box alone deletes the level2 row.
        assertTrue(runUntil(() -> store.countCategory("level2") == 0, 10000));
        // the cog at the end of the box's toolbar
        android.view.ViewGroup toolbar = leitner.actionBar.getToolbar();
        View cog = toolbar.getChildAt(toolbar.getChildCount() - 1);
        (cog.hasOnClickListeners() ? cog : ((android.view.ViewGroup) cog).getChildAt(0)).performClick();
        runFor(700);
        LeitnerSettingsFragment settings = (LeitnerSettingsFragment) top(activity);
        // opening the settings refills level 1 from vocabulary.db
        assertTrue(runUntil(() -> settings.level1Cell != null && store.getCategoryCount("level1") == 30, 20000));
        assertFalse(settings.level2Cell.installed);
    }

    @Test
    public void translatorSendsTypedTextAndPutsTheReplyInTheList() {
        LaunchActivity activity = startSignedIn();
        TranslatorFragment translator = openTranslator(activity);
        translator.inputField.setText("book");
        translator.micCard.performClick();
        // Sending clears the field; the list holds the reply at index 0 and the sent word,
        // capitalised, at index 1.
        assertEquals("", translator.inputField.getText().toString());
        ChatMessage reply = translator.translationAdapter.items.get(0);
        assertEquals("Book", translator.translationAdapter.items.get(1).text.toString());
        // The server translated it; without the translator plan the reply asks for the plan.
        assertTrue(runUntil(() -> !"...".contentEquals(reply.text), 10000));
        assertEquals("<code><small>لطفا اشتراک مترجم صوتی را تهیه کنید.</small></code>", reply.text.toString());

        // Port 9 on the loopback address gives no server, so the next request ends in the
        // connection-error text.
        ServerConfig.baseUrl = "http://127.0.0.1:9/";
        translator.inputField.setText("water");
        translator.micCard.performClick();
        ChatMessage failed = translator.translationAdapter.items.get(0);
        assertTrue(runUntil(() -> !"...".contentEquals(failed.text), 10000));
        assertTrue(failed.text.toString().contains("خطای اتصال"));

        // the microphone: the listening dialog shows once the recogniser is ready
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        translator.speakCard.performClick();
        // The listening dialog appears only after the recognizer reports it is ready for speech.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnReadyForSpeech(new Bundle());
        runFor(300);
        assertTrue(((AppController) translator.speechCallback).isShowing());
    }

    @Test
    public void emojiPanelInsertsTheTappedEmojiAndCountsItAsUsed() {
        LaunchActivity activity = startSignedIn();
        TranslatorFragment translator = openTranslator(activity);
        translator.emptyCard.performClick();
        runFor(500);
        assertTrue(translator.isInputCollapsed());
        // The grid gets children only once measured and laid out, so it is given an exact
        // 1000×1000 size before child 2 is read.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        translator.emojiGrid.measure(size, size);
        translator.emojiGrid.layout(0, 0, 1000, 1000);
        View emoji = translator.emojiGrid.getChildAt(2);
        String text = ((TextView) emoji).getText().toString();
        emoji.performClick();
        assertEquals(text, translator.inputField.getText().toString());
        // mostUsed reads the counts from alertStore, where the tapped emoji is now first.
        assertEquals(text, app.emoji.EmojiAdapter.mostUsed(activity.alertStore).get(0));
        // back closes the panel, then leaves the translator, which releases its speech recognizer
        activity.onBackPressed();
        runFor(500);
        // The first back only collapses the panel; this second one leaves the translator.
        activity.onBackPressed();
        assertTrue(runUntil(() -> shadowOf(translator.speechRecognizer).isDestroyed(), 5000));
    }

    private static LeitnerFragment openLeitner(LaunchActivity activity) {
        openFromMenu(activity, "Leitner box");
        LeitnerFragment leitner = (LeitnerFragment) top(activity);
        // Polls until cards are loaded and a current index is chosen, so the card views hold a
        // word.
        assertTrue(runUntil(() -> !leitner.isEmpty && leitner.currentIndex >= 0, 10000));
        assertTrue(leitner.cardWord.isShown());
        return leitner;
    }

    private static TranslatorFragment openTranslator(LaunchActivity activity) {
        openFromMenu(activity, "Translator");
        TranslatorFragment translator = (TranslatorFragment) top(activity);
        // A non-null emojiAdapter is the sign that the translator has finished setting up.
        assertTrue(runUntil(() -> translator.emojiAdapter != null, 10000));
        return translator;
    }

    /**
     * vocabulary.db copied whole from the assets, as VocabularyDatabase.open starts it when the file
     * is missing. The open does not wait for the copy: a half-copied file that SQLite finds corrupt
     * is dropped, and the next open copies it anew.
     */
    static void vocabularyInstalled(LaunchActivity activity) {
        // The file VocabularyDatabase.open copies the asset into.
        java.io.File db = new java.io.File("/data/data/com.evnoza.garvalia/databases/vocabulary.db");
        long size;
        try (java.io.InputStream asset = activity.getAssets().open("vocabulary.db")) {
            // The asset's full length is the size the copied file must reach.
            size = asset.readAllBytes().length;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // A one-element array, because the lambda cannot reassign a local.
        boolean[] opened = {false};
        assertTrue(runUntil(() -> {
            // Opens on the first poll and again whenever the file is gone, since a corrupt
            // half-copy is dropped and the next open copies it anew.
            if (!opened[0] || !db.exists()) {
                opened[0] = true;
                try {
                    activity.vocabularyDb.open();
                } catch (android.database.sqlite.SQLiteException e) {
                    // A half-copied file makes the open throw; returning false keeps runUntil
                    // polling.
                    return false;
                }
            }
            return db.length() >= size;
        }, 20000));
        // Gives the copy a moment past the size check before the database is closed again.
        runFor(300);
        activity.vocabularyDb.close();
    }

    private static void sql(ContentDatabase store, String sql) {
        // Each statement runs inside its own session, released afterwards so the store is left as
        // it was found.
        long session = store.nextSessionId();
        store.openDatabase(session);
        store.database.execSQL(sql);
        store.releaseSession(session);
    }
}
