package com.evnoza.garvalia;

import static com.evnoza.garvalia.LessonJobsTest.click;
import static com.evnoza.garvalia.LessonJobsTest.startSignedIn;
import static com.evnoza.garvalia.LessonJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.api.DictionaryTask;
import app.api.TranslationRequest;
import app.card.CardViewDelegate;
import app.database.DictionaryDatabase;
import app.model.EscapedText;
import app.ui2.ItemListFragment;
import app.ui2.LeitnerFragment;
import app.ui2.MenuFragment;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The dictionary jobs: the light dictionary installed from the assets at start and its search, the
 * floating dictionary's lookup of a tapped word, and the full dictionary kept behind its licence.
 */
public class DictionaryJobsTest extends AppTestBase {

    /**
     * Test 118 writes the full dictionary file into the app's databases folder. Deleting it after
     * every test keeps it from reaching the tests that run later.
     */
    @After
    public void removeFullDictionary() {
        new File("/data/data/com.evnoza.garvalia/databases/dictionary_full.db").delete();
    }

    @Test
    public void lightDictionaryInstallsFromTheAssetsAndAnswersSearches() {
        // Without the old file the launch has to copy the light dictionary from the assets, so the
        // install itself is tested.
        new File("/data/data/com.evnoza.garvalia/databases/dictionary.db").delete();
        LaunchActivity activity = launch();
        // The install is waited for rather than assumed. The 10000 limit turns a stalled copy into
        // a failed assertion instead of a hung test.
        assertTrue(runUntil(DictionaryDatabase::isDatabaseInstalled, 10000));
        List<EscapedText> found = activity.installHelper.searchWords("Boo");
        assertEquals("book", found.get(0).text);
        assertEquals("کتاب", activity.installHelper.getTranslation(found.get(0), false));
    }

    @Test
    public void searchWordsTakesPersianToTheReverseTableAndFallsBackToTheStem() {
        LaunchActivity activity = launch();
        assertTrue(runUntil(DictionaryDatabase::isDatabaseInstalled, 10000));
        DictionaryDatabase dictionary = activity.installHelper;
        ArrayList<EscapedText> persian = dictionary.searchWords("كتا");
        // A Persian query is answered from the reverse table, so the row's id is checked there,
        // not its text.
        assertEquals(2, persian.get(0).id);
        assertEquals("book", dictionary.getTranslation(persian.get(0), false));
        // (Arabic kaf is read as the Persian one) no word starts with "books": the suffix is cut and the stem searched
        ArrayList<EscapedText> plural = dictionary.searchWords("books");
        assertEquals(1, plural.size());
        assertEquals("book", plural.get(0).text);
        assertTrue(dictionary.searchWords("zzz").isEmpty());
    }

    @Test
    public void onlineLookupReadsTheTermsAndDefinitionsOfOneWordAndOnlyTheTextOfASentence() {
        LaunchActivity activity = launch();
        assertTrue(runUntil(DictionaryDatabase::isDatabaseInstalled, 10000));
        CardViewDelegate word = new DictionaryTask(new TranslationRequest(activity.installHelper, "en", "fa", "book")).lookupWord();
        assertEquals("کتاب", word.translation);
        // the reply's alternatives with the local dictionary's meaning, then its noun and verb terms
        assertTrue(word.details.startsWith("کتاب (دفتر، رزرو کردن، کتاب) "));
        assertTrue(word.details.contains("اسم: \nکتاب، دفتر\n\nفعل: \nرزرو کردن"));
        assertTrue(word.details.contains("• A set of printed pages fastened together"));
        CardViewDelegate sentence = new DictionaryTask(new TranslationRequest(activity.installHelper, "en", "fa", "I read a book")).lookupWord();
        assertEquals("من خواندن a کتاب", sentence.translation);
        assertEquals("", sentence.details);
    }

    @Test
    public void floatingDictionaryLooksUpTheWordTappedOnALeitnerCard() {
        LaunchActivity activity = startSignedIn();
        // level 1 as the free plan keeps it (the start's own import races the asset copy)
        LeitnerTranslatorJobsTest.vocabularyInstalled(activity);
        // This lets the import queued by vocabularyInstalled finish before the store saves it.
        runFor(1000);
        activity.alertStore.save(activity.vocabularyDb);
        // The free plan's level 1 holds 30 cards, so a different count means the import or the
        // save went wrong.
        assertEquals(30, activity.alertStore.getCategoryCount("level1"));
        openFromMenu(activity, "Leitner box");
        LeitnerFragment leitner = (LeitnerFragment) top(activity);
        // The fragment fills in its cards after it opens. currentIndex stays negative until a card
        // is shown.
        assertTrue(runUntil(() -> !leitner.isEmpty && leitner.currentIndex >= 0, 10000));
        String word = ((app.model.BookmarkItem) leitner.cards.get(leitner.currentIndex)).word;
        (leitner.bookButton.clickTarget != null ? leitner.bookButton.clickTarget : leitner.bookButton.view).performClick();
        FloatingDictionaryService panel = startedPanel();
        assertTrue(runUntil(() -> panel.suggestionList != null && panel.suggestionList.getVisibility() == View.VISIBLE, 10000));
        // the collapsed panel window gives the list no room: lay it out to get its rows
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        panel.suggestionList.measure(size, size);
        panel.suggestionList.layout(0, 0, 1000, 1000);
        click(panel.suggestionList, word);
        assertTrue(runUntil(() -> panel.settingsStore != null, 10000));
        // The expected meaning is read from the same installed dictionary that the panel uses, so
        // the test does not depend on the dictionary's wording.
        String meaning = activity.installHelper.getTranslation(new EscapedText(1, word), true);
        assertEquals(meaning, panel.settingsStore.wordHtml);
        assertFalse(meaning.isEmpty());
    }

    @Test
    public void fullDictionaryStaysRefusedWithTheStandInLicence() throws Exception {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        assertTrue(runUntil(DictionaryDatabase::isDatabaseInstalled, 10000));
        // The file is there (as after a download), but the stand-in's flag refuses it.
        try (InputStream in = new java.io.FileInputStream("stubs/server/data/files/dictionary.zip");
             ZipInputStream zip = new ZipInputStream(in);
             FileOutputStream out = new FileOutputStream("/data/data/com.evnoza.garvalia/databases/dictionary_full.db")) {
            zip.getNextEntry();
            zip.transferTo(out);
        }
        DictionaryDatabase dictionary = DictionaryDatabase.create(activity);
        // The premium flag is set, but the name stays on the light file, so the copied full file
        // is never opened.
        assertTrue(DictionaryDatabase.premium);
        assertEquals("dictionary.db", DictionaryDatabase.databaseName);
        // The light dictionary has no entry for "went", and the full one is not read.
        assertTrue(dictionary.searchWords("went").isEmpty());
        // The refusal text is accepted in either of its two languages.
        assertTrue(dictionary.getSynonyms(new EscapedText(1, "big")).contains("premium dictionary")
                || dictionary.getSynonyms(new EscapedText(1, "big")).contains("دیکشنری جامع"));

        // The panel's download button opens the files screen, whose download is refused.
        Intent files = new Intent(activity, LaunchActivity.class).putExtra("fragment", "FilesFragment").putExtra("file", "dictionary");
        // Delivering the intent to the running activity mirrors the panel's download button
        // reaching the files screen.
        controller.newIntent(files);
        runFor(1000);
        assertTrue(top(activity) instanceof ItemListFragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_action).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertTrue(toast.getText().toString().startsWith("لطفا اشتراک دی"));
    }

    /** Taps the row of the drawer menu that shows text, as the menu's list binds it. */
    static void openFromMenu(LaunchActivity activity, String text) {
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(activity.drawerHolder.container.getId());
        for (int i = 0; i < menu.menuList.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every index, so the
            // search never reads a recycled row.
            View row = menu.menuList.getAdapter().getView(i, null, menu.menuList);
            if (shows(row, text)) {
                click(row, text);
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the characters whatever CharSequence the view holds, including
        // styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (!(view instanceof android.view.ViewGroup)) return false;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The floating dictionary service, run on the start intent that the app sent (as the system would). */
    static FloatingDictionaryService startedPanel() {
        Intent intent;
        // Started services queue up in order. Those aimed at another class, or carrying no
        // component, are skipped until the panel's intent is found.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent.getComponent() == null || !FloatingDictionaryService.class.getName().equals(intent.getComponent().getClassName()));
        // This uses start id 1. Later commands sent to the same service in these tests go on with
        // ids 2 and 3.
        return Robolectric.buildService(FloatingDictionaryService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void showAllAfterAnOpenedPanelBringsTheBubbleBackWhole() {
        LaunchActivity activity = startSignedIn();
        activity.floatingHelper.startDictionaryService();
        FloatingDictionaryService panel = startedPanel();
        assertTrue(runUntil(() -> panel.wordInput != null && !panel.panelHidden, 10000));
        // a word opens the panel, and the bubble shrinks away
        panel.onStartCommand(new Intent(activity, FloatingDictionaryService.class).setAction("com.evnoza.garvalia.action.SHOW_DICTIONARY").putExtra("word", "book"), 0, 2);
        runFor(1000);
        // After a word is shown, the bubble is hidden behind the opened panel.
        assertTrue(panel.panelHidden);
        panel.onStartCommand(new Intent(activity, FloatingDictionaryService.class).setAction("com.evnoza.garvalia.action.SHOW_ALL_DICTIONARY"), 0, 3);
        assertEquals(View.VISIBLE, panel.bubbleView.getVisibility());
        // A scale of exactly 1 means the bubble's shrink was fully undone, not merely made visible
        // again.
        assertEquals(1f, panel.bubbleView.getScaleY(), 0);
    }
}
