/*
 * Turns a tap on the definition text into a lookup of the word under the finger. ACTION_DOWN
 * stores the touch point. On ACTION_UP, if the finger moved at most 200 pixels on each axis, the
 * character offset under it is widened to the surrounding word. That word is cleaned of
 * punctuation and quotes, lowercased and passed to showWord. The first such tap saves the shown
 * text in lastQuery and shows a breadcrumb, which ServiceClickListener kind 15 uses to return.
 * Every path returns false.
 */
package app.floating.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.evnoza.garvalia.services.FloatingDictionaryService;

import app.api.AppUtils;

/** Looks up the word tapped in the definition text. */
public final class WordTapListener implements View.OnTouchListener {

    public float startX;

    public float startY;

    public final FloatingDictionaryService service;

    public WordTapListener(FloatingDictionaryService service) {
        this.service = service;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                float x = event.getX();
                float y = event.getY();
                float distanceX = Math.abs(startX - x);
                float distanceY = Math.abs(startY - y);
                // Only a tap, not a drag, selects a word
                if (!(distanceX > 200.0f) && !(distanceY > 200.0f)) {
                    int index = service.definitionText.getOffsetForPosition(event.getX(), event.getY());
                    String text = service.definitionText.getText().toString();
                    if (text.length() == 0)
                        return false;
                    // An offset just past the last character is pulled back one so charAt stays in
                    // range; if a space is under the finger, the index steps back onto the word
                    // before it.
                    if (text.length() == index)
                        index = index - 1;
                    if (text.charAt(index) == ' ')
                        index = index - 1;
                    // Walk back to the start of the word
                    int selection = index;
                    // Stops on the space or newline before the word, so selection includes that
                    // separator, which trim() removes later; running below index 0 throws, and
                    // selection becomes 0.
                    while (true) {
                        try {
                            if (text.charAt(selection) == ' ')
                                break;
                            if (text.charAt(selection) == '\n')
                                break;
                        } catch (StringIndexOutOfBoundsException e) {
                            selection = 0;
                            break;
                        }
                        selection = selection - 1;
                    }
                    // Walk forward to the end of the word
                    try {
                        // Advances to the first space or newline after the word; running off the
                        // end sets index to the text length.
                        for (; text.charAt(index) != ' ' && text.charAt(index) != '\n'; index++) {
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        index = text.length();
                    }
                    // Only the last character is checked, and one trailing punctuation mark is
                    // dropped, so "word," ends one short and yields "word".
                    char ch = index > 0 ? text.charAt(index - 1) : ' ';
                    int end = ch == ',' || ch == '.' || ch == ')' || ch == '(' || ch == '!' || ch == '?'
                            || ch == '\u061F' || ch == '@' || ch == ':' || ch == ';' || ch == '\u060C'
                            ? index - 1 : index;
                    String word = "";
                    try {
                        // Apostrophes are removed, a leading or trailing double quote is dropped,
                        // and the result is lowercased and trimmed; any exception leaves word
                        // empty, which ends the tap.
                        word = AppUtils.stripPunctuation(text.substring(selection, end).replaceAll("'", ""))
                                .replaceAll("^\"|\"$", "").toLowerCase().trim();
                    } catch (Exception e) {
                    }
                    if (word.equals(""))
                        return false;
                    // Only the first tap in a chain saves the text being read, so later taps keep
                    // the original text as the breadcrumb.
                    if (service.lastQuery.equals("")) {
                        service.lastQuery = service.dictionaryStore.text;
                        service.historyContainer.setVisibility(View.VISIBLE);
                        service.statusText.setText(AppUtils.getFormattedString(2131820567, service.lastQuery));
                    }
                    service.resultsView.setVisibility(View.VISIBLE);
                    service.emptyStateView.setVisibility(View.GONE);
                    service.historyView.setVisibility(View.GONE);
                    service.speakButton.setVisibility(View.GONE);
                    service.titleText.setVisibility(View.GONE);
                    service.loadingContainer.setVisibility(View.GONE);
                    service.showWord(word);
                    return false;
                }
            }
        } else {
            startX = event.getX();
            startY = event.getY();
        }
        return false;
    }
}
