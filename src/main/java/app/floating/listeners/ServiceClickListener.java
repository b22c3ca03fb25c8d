/*
 * Routes every click on the floating dictionary panel to one of twenty numbered actions or a
 * default, chosen by the kind fixed at construction, all working on the shared service's views and
 * stores. Most kinds toggle visibility and select a tab to show one field of the stored definition
 * card. Others expand the panel and open the main activity's dictionary files screen, start or
 * reset a search, or speak the current word. Kinds 16 to 18 drive the add-to-Leitner form: 16
 * fills it from the current card and lists custom entries already saved, 17 closes it, and 18
 * validates and saves. The default kind starts FloatingDictionaryTask 3 on a new thread.
 */
package app.floating.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.api.AppUtils;
import app.database.ContentDatabase;
import app.card.DefinitionCard;
import app.model.BookmarkItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** General service click handler. */
public final class ServiceClickListener implements View.OnClickListener {

    /**
     * Fixed per instance; any value outside 0 to 19 falls into the default branch, which starts
     * background work.
     */
    public final int kind;

    public final FloatingDictionaryService service;

    public ServiceClickListener(FloatingDictionaryService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        FloatingDictionaryService service = this.service;
        switch (kind) {
            case 0: {
                int i = FloatingDictionaryService.DEFAULT_VALUE;
                // Kinds 0 and 11 do only this expansion.
                service.setPanelExpanded(true);
                break;
            }
            case 1: {
                int i2 = FloatingDictionaryService.DEFAULT_VALUE;
                service.setPanelExpanded(true);
                // Kinds 1, 2 and 3 run the same steps: they expand the panel, then open
                // LaunchActivity with a "fragment" extra of FilesFragment and a "file" extra of
                // "dictionary".
                Intent intent = new Intent(service, LaunchActivity.class);
                intent.addFlags(268435456);
                intent.putExtra("fragment", "FilesFragment");
                Bundle bundle = new Bundle();
                bundle.putString("file", "dictionary");
                intent.putExtras(bundle);
                service.startActivity(intent);
                break;
            }
            case 2: {
                int i3 = FloatingDictionaryService.DEFAULT_VALUE;
                service.setPanelExpanded(true);
                Intent intent2 = new Intent(service, LaunchActivity.class);
                intent2.addFlags(268435456);
                intent2.putExtra("fragment", "FilesFragment");
                Bundle bundle2 = new Bundle();
                bundle2.putString("file", "dictionary");
                intent2.putExtras(bundle2);
                service.startActivity(intent2);
                break;
            }
            case 3: {
                int i4 = FloatingDictionaryService.DEFAULT_VALUE;
                service.setPanelExpanded(true);
                Intent intent3 = new Intent(service, LaunchActivity.class);
                intent3.addFlags(268435456);
                intent3.putExtra("fragment", "FilesFragment");
                Bundle bundle3 = new Bundle();
                bundle3.putString("file", "dictionary");
                intent3.putExtras(bundle3);
                service.startActivity(intent3);
                break;
            }
            case 4: {
                int i5 = FloatingDictionaryService.DEFAULT_VALUE;
                // The text watcher passes true here, but this click starts the lookup with false.
                service.loadWordAsync(false);
                break;
            }
            case 5: {
                service.wordInput.setText("");
                break;
            }
            case 6: {
                // Shows the result area on the word tab and hides the empty-state, history, speak,
                // title and loading views.
                service.resultsView.setVisibility(View.VISIBLE);
                service.emptyStateView.setVisibility(View.GONE);
                service.historyView.setVisibility(View.GONE);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                service.selectTab(service.tabWord);
                break;
            }
            case 7: {
                service.resultsView.setVisibility(View.VISIBLE);
                service.emptyStateView.setVisibility(View.GONE);
                service.historyView.setVisibility(View.GONE);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                service.selectTab(service.tabWord);
                // Kind 7 differs from kind 6 only in re-enabling the input, focusing it and asking
                // for the soft keyboard.
                service.wordInput.setEnabled(true);
                service.wordInput.requestFocus();
                ((InputMethodManager) service.getSystemService("input_method")).showSoftInput(service.wordInput, 1);
                break;
            }
            case 8: {
                int i6 = FloatingDictionaryService.DEFAULT_VALUE;
                service.showLoadingState();
                break;
            }
            // Kinds 9, 10, 12, 13 and 14 are tabs over one stored card. Each writes a different
            // field of settingsStore into the same definition view and selects its own tab:
            // wordHtml, exampleHtml, definitionHtml, synonyms or antonyms.
            case 9: {
                // The speak button appears only when the card allows speech; otherwise the history
                // view takes its place.
                if (service.settingsStore.canSpeak()) {
                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.VISIBLE);
                } else {
                    service.historyView.setVisibility(View.VISIBLE);
                    service.speakButton.setVisibility(View.GONE);
                }
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                                service.definitionText.setHtml(service.settingsStore.wordHtml);
                service.selectTab(service.tabWord);
                break;
            }
            case 10: {
                service.historyView.setVisibility(View.GONE);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                service.definitionText.setHtml(service.settingsStore.exampleHtml);
                service.selectTab(service.tabHistory);
                break;
            }
            case 11: {
                int i7 = FloatingDictionaryService.DEFAULT_VALUE;
                service.setPanelExpanded(true);
                break;
            }
            case 12: {
                service.historyView.setVisibility(View.GONE);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                service.definitionText.setHtml(service.settingsStore.definitionHtml);
                service.selectTab(service.tabBookmarks);
                break;
            }
            case 13: {
                service.historyView.setVisibility(View.GONE);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                service.definitionText.setHtml(service.settingsStore.synonyms);
                service.selectTab(service.tabSettings);
                break;
            }
            case 14: {
                service.historyView.setVisibility(View.GONE);
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.GONE);
                service.definitionText.setHtml(service.settingsStore.antonyms);
                service.selectTab(service.tabAbout);
                break;
            }
            case 15: {
                // Returns from a word opened by tapping inside a definition. The breadcrumb is
                // hidden, the saved lastQuery is shown again, and it is then cleared so that the
                // next tap records a new starting point.
                service.historyContainer.setVisibility(View.GONE);
                service.statusText.setText("");
                service.resultsView.setVisibility(View.VISIBLE);
                service.emptyStateView.setVisibility(View.GONE);
                service.showWord(service.lastQuery);
                service.lastQuery = "";
                break;
            }
            case 16: {
                // Works as a toggle. When the word list is visible it opens the add form prefilled
                // from the card; otherwise it closes the form the same way kind 17 does.
                if (service.wordScroll.getVisibility() == 0) {
                    DefinitionCard lastIdentItem = service.settingsStore;
                    if (lastIdentItem != null) {
                        String queryWord;
                        String meaningWord;
                        // The card's two sides are split so that queryWord is the side without RTL
                        // text and meaningWord the other; if both the word and its HTML contain
                        // RTL text, the form is not opened.
                        if (AppUtils.containsRtl(lastIdentItem.word)) {
                            if (AppUtils.containsRtl(service.settingsStore.wordHtml))
                                break;
                            // The other side of the entry follows the first "<br><br>"
                            lastIdentItem = service.settingsStore;
                            meaningWord = lastIdentItem.word;
                            String stringBuilder = lastIdentItem.wordHtml;
                            // For example, wordHtml "book<br><br>X" finds the marker at 4, adds
                            // its 8 characters to get 12, and substring yields "X"; without the
                            // marker, the whole string is used.
                            int index = stringBuilder.indexOf("<br><br>");
                            if (index != -1)
                                index += 8;
                            else
                                index = 0;
                            queryWord = stringBuilder.substring(index);
                        } else {
                            queryWord = service.settingsStore.word;
                            lastIdentItem = service.settingsStore;
                            String stringBuilder = lastIdentItem.wordHtml;
                            // Same split as in the RTL branch, but here the part after the marker
                            // becomes the meaning.
                            int index = stringBuilder.indexOf("<br><br>");
                            if (index != -1)
                                index += 8;
                            else
                                index = 0;
                            meaningWord = stringBuilder.substring(index);
                        }
                        // As in DispatchClickListener, the inner session is released first, and
                        // only after the cursor is closed.
                        long session = this.service.dictionaryHelper.nextSessionId();
                        this.service.dictionaryHelper.openDatabase(session);
                        ContentDatabase conloadhelper = this.service.dictionaryHelper;
                        long sessionConload = conloadhelper.nextSessionId();
                        conloadhelper.openDatabase(sessionConload);
                        List<BookmarkItem> lessons = new ArrayList<BookmarkItem>();
                        // Custom Leitner entries already saved for this word
                        Cursor cursor = conloadhelper.database.rawQuery("SELECT * FROM `leitners` WHERE `category`='custom' AND `en`=? ORDER BY `date` ASC", new String[]{queryWord});
                        // Only id, fa and box reach the item; the date value is read and
                        // discarded, serving only the ORDER BY.
                        if (cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                long id = ContentDatabase.readInt(cursor, "id");
                                String fa = ContentDatabase.readString(cursor, "fa");
                                int box = ContentDatabase.readInt(cursor, "box");
                                ContentDatabase.readInt(cursor, "date");
                                BookmarkItem bookmarkItem = new BookmarkItem();
                                bookmarkItem.id = id;
                                bookmarkItem.word = queryWord;
                                bookmarkItem.meaning = fa;
                                bookmarkItem.exampleMeaning = "";
                                bookmarkItem.example = "";
                                bookmarkItem.box = box;
                                lessons.add(bookmarkItem);
                            }
                        }
                        cursor.close();
                        conloadhelper.releaseSession(sessionConload);
                        this.service.dictionaryHelper.releaseSession(session);
                        // Each saved entry adds one line to the hint. Meanings longer than five
                        // characters are cut to five plus " ...", so a 12-character meaning shows
                        // only its first 5.
                        if (lessons.size() > 0) {
                            StringBuilder summary = new StringBuilder();
                            for (int i = 0; i < lessons.size(); i++) {
                                String en = lessons.get(i).word;
                                String fa = lessons.get(i).meaning;
                                if (fa.length() > 5) {
                                    fa = fa.substring(0, 5) + " ...";
                                }
                                summary.append("\u0387 \u0642\u0628\u0644\u0627 \"").append(en).append("\" \u0628\u0627 \u062A\u0631\u062C\u0645\u0647 \"").append(fa).append("\" \u062F\u0631 \u0644\u0627\u06CC\u062A\u0646\u0631 \u0627\u0636\u0627\u0641\u0647 \u0634\u062F\u0647 \u0627\u0633\u062A.").append("\n");
                            }
                            service.hintText.setText(summary);
                            service.hintText.setVisibility(View.VISIBLE);
                            service.closeButton.setVisibility(View.VISIBLE);
                            // The close button is rebound on every open, so its delete targets the
                            // word now in the form rather than an earlier one.
                            service.closeButton.setOnClickListener(new DispatchClickListener(service, queryWord, 0));
                        } else {
                            service.hintText.setVisibility(View.GONE);
                            service.closeButton.setVisibility(View.GONE);
                        }
                        // Fills the form's two inputs, then swaps the word list and history table
                        // for the form.
                        service.searchInput.setText(queryWord);
                        service.queryInput.setText(meaningWord);
                        service.wordScroll.setVisibility(View.GONE);
                        service.historyTable.setVisibility(View.GONE);
                        service.definitionScroll.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The form was already open, so this closes it again.
                    service.wordScroll.setVisibility(View.VISIBLE);
                    service.historyTable.setVisibility(View.VISIBLE);
                    service.definitionScroll.setVisibility(View.GONE);
                }
                break;
            }
            case 17: {
                // Same three visibility changes as the closing path of kind 16.
                service.wordScroll.setVisibility(View.VISIBLE);
                service.historyTable.setVisibility(View.VISIBLE);
                service.definitionScroll.setVisibility(View.GONE);
                break;
            }
            case 18: {
                // The keyboard is toggled and focus cleared before the fields are read.
                service.searchInput.requestFocus();

                ((InputMethodManager) service.getSystemService("input_method")).showSoftInput(service.searchInput, 1);
                ((InputMethodManager) service.getSystemService("input_method")).toggleSoftInput(1, 0);
                service.searchInput.clearFocus();
                // Both fields are trimmed and each single quote doubled before validation and
                // saving; a field of only spaces ends up empty and is rejected below.
                final String queryWord = service.searchInput.getText().toString().trim().replaceAll("'", "''");
                final String meaningWord = service.queryInput.getText().toString().trim().replaceAll("'", "''");
                // Empty fields and a word containing a comma are each rejected with a toast; only
                // input that passes both checks is saved.
                if (queryWord.length() == 0 || meaningWord.length() == 0)
                    AppUtils.showToast(service, "\u0648\u0631\u0648\u062F\u06CC \u0647\u0627 \u0646\u0645\u06CC \u062A\u0648\u0627\u0646\u0646\u062F \u062E\u0627\u0644\u06CC \u0628\u0627\u0634\u0646\u062F", false);
                else if (queryWord.contains(","))
                    AppUtils.showToast(service, "\u0644\u063A\u062A \u0627\u0646\u06AF\u0644\u06CC\u0633\u06CC \u0628\u0627\u06CC\u062F \u06CC\u06A9 \u06A9\u0644\u0645\u0647 \u0627\u06CC \u0628\u0627\u0634\u062F", false);
                else {
                    // The pair is saved as a custom word in its own session, after which a toast
                    // confirms it and the form closes back to the list.
                    long session = this.service.dictionaryHelper.nextSessionId();
                    this.service.dictionaryHelper.openDatabase(session);
                    this.service.dictionaryHelper.addCustomWord(queryWord, meaningWord);
                    this.service.dictionaryHelper.releaseSession(session);
                    AppUtils.showToast(service, "\u0644\u063A\u062A \u062C\u062F\u06CC\u062F \u0628\u0647 \u062C\u0639\u0628\u0647 \u0644\u0627\u06CC\u062A\u0646\u0631 \u0627\u0636\u0627\u0641\u0647 \u0634\u062F", false);
                    service.wordScroll.setVisibility(View.VISIBLE);
                    service.historyTable.setVisibility(View.VISIBLE);
                    service.definitionScroll.setVisibility(View.GONE);
                }
                break;
            }
            case 19: {
                // Speech runs only while isLoading is set. The SpeechLanguage preference picks UK
                // English when it equals "UK", and US English for any other value, including the
                // default "US".
                if (service.isLoading) {
                    if (service.settingsManager.getString("SpeechLanguage", "US").equals("UK")) {
                        service.speechEngine.setLanguage(Locale.UK);
                    } else {
                        service.speechEngine.setLanguage(Locale.US);
                    }
                    service.speechEngine.speak(service.dictionaryStore.text, 1, null);
                }
                break;
            }
            default: {
                // Shows the loading area in place of the speak and title views, then runs
                // FloatingDictionaryTask kind 3 on a new thread, off the click handler's thread.
                service.speakButton.setVisibility(View.GONE);
                service.titleText.setVisibility(View.GONE);
                service.loadingContainer.setVisibility(View.VISIBLE);
                new Thread(new FloatingDictionaryTask(service, 3)).start();
                break;
            }
        }
    }
}
