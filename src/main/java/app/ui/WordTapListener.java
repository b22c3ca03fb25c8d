/*
 * Turns a short tap on text into a chosen word. ACTION_DOWN stores the start point. On ACTION_UP
 * an accepted tap is mapped to a character offset, widened to the run between spaces or newlines,
 * cut by one trailing punctuation mark, coloured where it matches and passed to
 * floatingHelper.showWord. mode picks the text: 0 the touched TextView, 1 SeasonFragment.textBody,
 * 2 ReadingFragment.storyText, and any other value StoryPlayerFragment.dialogText. All handlers
 * share downX and downY, so an instance pairs each up with the latest down it saw. Every path
 * returns true, so each touch event is consumed.
 */
package app.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

import app.api.AppUtils;
import app.ui2.ReadingFragment;
import app.ui2.SeasonFragment;
import app.ui2.StoryPlayerFragment;

public final class WordTapListener implements View.OnTouchListener {
    /**
     * Position of the latest ACTION_DOWN in view pixels. ACTION_UP compares against it, and
     * nothing clears it between gestures.
     */
    public float downX, downY;
    /**
     * A gesture is a tap when the up point is at most 200 pixels from the down point on each axis
     * separately: down (10, 10) and up (150, 210) is a tap, while up (10, 211) is not.
     */
    public final boolean isTap(float x1, float x2, float y1, float y2) {
        return !(Math.abs(x1 - x2) > 200 || Math.abs(y1 - y2) > 200);
    }
    /**
     * Selects the handler in onTouch and thereby the type that target is cast to; a target of
     * another type makes that cast throw ClassCastException.
     */
    public final int mode;
    /**
     * Used as a ChatQuizAdapter in mode 0, a SeasonFragment in mode 1, a ReadingFragment in mode 2
     * and a StoryPlayerFragment otherwise.
     */
    public final Object target;

    public WordTapListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Mode 0 casts the touched view to TextView and reads its own text; the other modes ignore
        // v and read a text view held by the fragment in target.
        switch (mode) {
            case 0: return handleChatQuiz((TextView) v, event);
            case 1: return handleSeason((SeasonFragment) target, event);
            case 2: return handleReading((ReadingFragment) target, event);
            default: return handleStoryPlayer((StoryPlayerFragment) target, event);
        }
    }

    /**
     * Picks the tapped word from dialogText, clears earlier highlights by resetting to plain text,
     * colours the first match and later whole-word matches, then shows the word. Only ACTION_DOWN
     * and ACTION_UP are handled; moves and cancels leave downX and downY unchanged.
     */
    private boolean handleStoryPlayer(StoryPlayerFragment target, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                // A longer movement counts as a drag or scroll and selects nothing, though the
                // event is still consumed.
                if (isTap(downX, upX, downY, upY)) {
                    // The offset can equal the text length when the tap lands after the last
                    // character. The next step moves it back so charAt stays in range. Empty text
                    // is skipped before that.
                    int offset = ((StoryPlayerFragment) target).dialogText.getOffsetForPosition(event.getX(), event.getY());
                    String str = ((StoryPlayerFragment) target).dialogText.getText().toString();
                    if (str.isEmpty()) break;
                    if(str.length() == offset)
                        offset--;
                    // A tap on a space steps one character left so the word before it is taken: in
                    // "hi there", offset 2 becomes 1 and the word is "hi".
                    if(str.charAt(offset) == ' ')
                        offset--;
                    int begin = offset, end = offset;
                    // begin stops on the separator itself, so the substring below starts with that
                    // space or newline, which trim or the filter removes. With no separator to the
                    // left, charAt(-1) throws and begin becomes 0.
                    try {
                        while (str.charAt(begin) != ' ' && str.charAt(begin) != '\n') begin--;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        begin = 0;
                    }
                    // end stops on the next separator, which substring excludes, or becomes the
                    // text length when the scan runs past the last character.
                    try {
                        while (str.charAt(end) != ' ' && str.charAt(end) != '\n') end++;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        end = str.length();
                    }
                    // Only the final character is checked, so at most one mark is dropped: in
                    // "Hello, world" a tap in "Hello," gives begin 0, end 6 and lastChar ','. end
                    // becomes 5, so the range is "Hello".
                    char lastChar = end > 0 ? str.charAt(end - 1) : ' ';
                    if (lastChar == ',' || lastChar == '.' || lastChar == ')' || lastChar == '(' || lastChar == '!'
                            || lastChar == '?' || lastChar == '؟' || lastChar == '@' || lastChar == ':' || lastChar == ';' || lastChar == '،') {
                        end -= 1;
                    }
                    String word = "";
                    try {
                        // After stripPunctuation, every character outside A-Z, a-z and 0-9 is
                        // removed, so a word written wholly in another script ends up empty and
                        // nothing is coloured or shown. Any exception, such as from substring,
                        // also leaves word empty.
                        word = AppUtils.stripPunctuation(str.substring(begin, end)).replaceAll("[^A-Za-z0-9]", "").toLowerCase().trim();
                    }catch (Exception ignored){}
                    if(!word.equals("")){
                        // Setting the plain string drops every span left from an earlier tap, so
                        // only the current word's matches are coloured.
                        String strO = ((StoryPlayerFragment) target).dialogText.getText().toString();
                        String str2 = ((StoryPlayerFragment) target).dialogText.getText().toString().toLowerCase();
                        ((StoryPlayerFragment) target).dialogText.setText(strO);
                        // Matches are found in the lowercased copy, while spans go on the
                        // displayed text at the same indexes, which makes the search
                        // case-insensitive.
                        int index = str2.indexOf(word);
                        // lastIndex holds the first match and never changes. It marks the one
                        // match coloured without a boundary test and chooses which test later
                        // matches face.
                        int lastIndex=index;
                        // highlight the first match, then later matches that stand as separate words
                        while(index >= 0 && index < str2.length()) {
                            if(index >= 0) {
                                // Each later search starts beyond the previous match, so index
                                // equals lastIndex only on the first pass.
                                if(index==lastIndex){
                                    // The SpannableString copies the current text with its spans,
                                    // so each new highlight is added on top of those set before.
                                    SpannableString spanString = new SpannableString(((StoryPlayerFragment) target).dialogText.getText());
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(((StoryPlayerFragment) target).getResources().getColor(R.color.highLight));
                                    spanString.setSpan(fcs, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((StoryPlayerFragment) target).dialogText.setText(spanString);
                                }

                            }
                            // The search resumes one character past the match end, so a repeat
                            // that starts right there is skipped: word "aa" in "aaaa" matches at 0
                            // but not at 2.
                            index = str2.indexOf(word, index + word.length() + 1);
                            // A later match needs at least two characters after it: in "go to go."
                            // the second "go" is at 6, and 6 + 2 + 1 = 9 is not below the length
                            // 9, so it stays uncoloured. When this test fails, the loop still
                            // continues from the new index.
                            if(index>=0 && index+word.length()+1<str2.length()){
                                boolean result=false;
                                // When the first match starts the text, a later match only needs a
                                // non-alphanumeric character right after it; otherwise it needs
                                // one on each side.
                                if(lastIndex==0){
                                    if(lastIndex < str2.length() - 1){
                                        if (str2.substring(index + word.length(), index + word.length() + 1).matches("[^A-Za-z0-9]")){
                                            result=true;

                                        }
                                    }
                                }else{
                                    if(lastIndex-1 < str2.length() - 1) {
                                        // In "a cat bobcat cat x" the first "cat" is at 2. The
                                        // match at 9 inside "bobcat" fails because 'b' precedes
                                        // it, while the one at 13 has spaces on both sides and is
                                        // coloured.
                                        if (str2.substring(index - 1, index).matches("[^A-Za-z0-9]") && str2.substring(index + word.length(), index + word.length() + 1).matches("[^A-Za-z0-9]")) {
                                            result=true;
                                        }
                                    }else if(str2.substring(index-1, index).matches("[^A-Za-z0-9]")){
                                        result=true;
                                    }
                                }
                                if(result){
                                    SpannableString spanString = new SpannableString(((StoryPlayerFragment) target).dialogText.getText());
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(((StoryPlayerFragment) target).getResources().getColor(R.color.highLight));
                                    spanString.setSpan(fcs, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((StoryPlayerFragment) target).dialogText.setText(spanString);
                                }
                            }
                        }
                        ((LaunchActivity)((StoryPlayerFragment) target).getActivity()).floatingHelper.showWord(word);
                    }

                }
                break;
        }
        return true;
    }

    /**
     * Follows the same tap, word and match rules as handleStoryPlayer, but on storyText. It
     * differs in two ways: applyRelativeSizeSpans is called once the offset is known, and the text
     * is never reset to a plain string before colouring.
     */
    private boolean handleReading(ReadingFragment target, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                if (isTap(downX, upX, downY, upY)) {
                    // The offset is read before applyRelativeSizeSpans runs, so it maps the tap
                    // against the layout that was on screen when the finger lifted.
                    int offset = ((ReadingFragment) target).storyText.getOffsetForPosition(event.getX(), event.getY());
                    ((ReadingFragment) target).applyRelativeSizeSpans();
                    String str = ((ReadingFragment) target).storyText.getText().toString();
                    if (str.isEmpty()) break;
                    if(str.length() == offset)
                        offset--;
                    if(str.charAt(offset) == ' ')
                        offset--;
                    int begin = offset, end = offset;
                    try {
                        while (str.charAt(begin) != ' ' && str.charAt(begin) != '\n') begin--;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        begin = 0;
                    }
                    try {
                        while (str.charAt(end) != ' ' && str.charAt(end) != '\n') end++;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        end = str.length();
                    }
                    char lastChar = end > 0 ? str.charAt(end - 1) : ' ';
                    if (lastChar == ',' || lastChar == '.' || lastChar == ')' || lastChar == '(' || lastChar == '!'
                            || lastChar == '?' || lastChar == '؟' || lastChar == '@' || lastChar == ':' || lastChar == ';' || lastChar == '،') {
                        end -= 1;
                    }
                    String word = "";
                    try {
                        // No character filter follows stripPunctuation here, so words in any
                        // script are kept; trim removes the leading separator that begin points
                        // at.
                        word = AppUtils.stripPunctuation(str.substring(begin, end)).toLowerCase().trim();
                    }catch (Exception ignored){}
                    if(!word.equals("")){
                        // With no reset, spans already on storyText remain and the new highlights
                        // are laid on top of them.
                        String str2 = ((ReadingFragment) target).storyText.getText().toString().toLowerCase();
                        int index = str2.indexOf(word);
                        int lastIndex=index;
                        // highlight the first match, then later matches that stand as separate words
                        while(index >= 0 && index < str2.length()) {
                            if(index >= 0) {
                                if(index==lastIndex){
                                    SpannableString spanString = new SpannableString(((ReadingFragment) target).storyText.getText());
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(((ReadingFragment) target).getResources().getColor(R.color.highLight));
                                    spanString.setSpan(fcs, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((ReadingFragment) target).storyText.setText(spanString);
                                }

                            }
                            // Resumes one character past the match and applies the same boundary
                            // rules as handleStoryPlayer.
                            index = str2.indexOf(word, index + word.length() + 1);
                            if(index>=0 && index+word.length()+1<str2.length()){
                                boolean result=false;
                                if(lastIndex==0){
                                    if(lastIndex < str2.length() - 1){
                                        if (str2.substring(index + word.length(), index + word.length() + 1).matches("[^A-Za-z0-9]")){
                                            result=true;

                                        }
                                    }
                                }else{
                                    if(lastIndex-1 < str2.length() - 1) {
                                        if (str2.substring(index - 1, index).matches("[^A-Za-z0-9]") && str2.substring(index + word.length(), index + word.length() + 1).matches("[^A-Za-z0-9]")) {
                                            result=true;
                                        }
                                    }else if(str2.substring(index-1, index).matches("[^A-Za-z0-9]")){
                                        result=true;
                                    }
                                }
                                if(result){
                                    SpannableString spanString = new SpannableString(((ReadingFragment) target).storyText.getText());
                                    // Later matches take their colour from
                                    // AppUtils.getColorResource, while the first match uses the
                                    // fragment's getResources().getColor. The two may resolve differently.
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(AppUtils.getColorResource(R.color.highLight));
                                    spanString.setSpan(fcs, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((ReadingFragment) target).storyText.setText(spanString);
                                }
                            }
                        }
                        ((LaunchActivity)((ReadingFragment) target).getActivity()).floatingHelper.showWord(word);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Mirrors handleReading on textBody, with highlightText called in place of
     * applyRelativeSizeSpans. The first match is coloured through getResources().getColor and
     * later ones through AppUtils.getColorResource.
     */
    private boolean handleSeason(SeasonFragment target, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                if (isTap(downX, upX, downY, upY)) {
                    int offset = ((SeasonFragment) target).textBody.getOffsetForPosition(event.getX(), event.getY());
                    ((SeasonFragment) target).highlightText();
                    String str = ((SeasonFragment) target).textBody.getText().toString();
                    if (str.isEmpty()) break;
                    if(str.length() == offset)
                        offset--;
                    if(str.charAt(offset) == ' ')
                        offset--;
                    int begin = offset, end = offset;
                    try {
                        while (str.charAt(begin) != ' ' && str.charAt(begin) != '\n') begin--;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        begin = 0;
                    }
                    try {
                        while (str.charAt(end) != ' ' && str.charAt(end) != '\n') end++;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        end = str.length();
                    }
                    char lastChar = end > 0 ? str.charAt(end - 1) : ' ';
                    if (lastChar == ',' || lastChar == '.' || lastChar == ')' || lastChar == '(' || lastChar == '!'
                            || lastChar == '?' || lastChar == '؟' || lastChar == '@' || lastChar == ':' || lastChar == ';' || lastChar == '،') {
                        end -= 1;
                    }
                    String word = "";
                    try {
                        // As in handleReading, no ASCII-only filter is applied, so the word may be
                        // in any script.
                        word = AppUtils.stripPunctuation(str.substring(begin, end)).toLowerCase().trim();
                    }catch (Exception ignored){}
                    if(!word.equals("")){
                        String str2 = ((SeasonFragment) target).textBody.getText().toString().toLowerCase();
                        int index = str2.indexOf(word);
                        int lastIndex=index;
                        // highlight the first match, then later matches that stand as separate words
                        while(index >= 0 && index < str2.length()) {
                            if(index >= 0) {
                                if(index==lastIndex){
                                    SpannableString spanString = new SpannableString(((SeasonFragment) target).textBody.getText());
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(((SeasonFragment) target).getResources().getColor(R.color.highLight));
                                    spanString.setSpan(fcs, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((SeasonFragment) target).textBody.setText(spanString);
                                }

                            }
                            index = str2.indexOf(word, index + word.length() + 1);
                            if(index>=0 && index+word.length()+1<str2.length()){
                                boolean result=false;
                                if(lastIndex==0){
                                    if(lastIndex < str2.length() - 1){
                                        if (str2.substring(index + word.length(), index + word.length() + 1).matches("[^A-Za-z0-9]")){
                                            result=true;

                                        }
                                    }
                                }else{
                                    if(lastIndex-1 < str2.length() - 1) {
                                        if (str2.substring(index - 1, index).matches("[^A-Za-z0-9]") && str2.substring(index + word.length(), index + word.length() + 1).matches("[^A-Za-z0-9]")) {
                                            result=true;
                                        }
                                    }else if(str2.substring(index-1, index).matches("[^A-Za-z0-9]")){
                                        result=true;
                                    }
                                }
                                if(result){
                                    SpannableString spanString = new SpannableString(((SeasonFragment) target).textBody.getText());
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(AppUtils.getColorResource(R.color.highLight));
                                    spanString.setSpan(fcs, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ((SeasonFragment) target).textBody.setText(spanString);
                                }
                            }
                        }
                        ((LaunchActivity)((SeasonFragment) target).getActivity()).floatingHelper.showWord(word);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Works on the touched TextView itself. Unlike the fragment handlers, it colours every
     * occurrence of the word, including ones inside longer words, using AppUtils.getThemedColor.
     */
    private boolean handleChatQuiz(TextView v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                if (isTap(downX, upX, downY, upY)) {
                    int offset = v.getOffsetForPosition(event.getX(), event.getY());
                    String str = v.getText().toString();
                    if (str.isEmpty()) break;
                    if(str.length() == offset)
                        offset--;
                    if(str.charAt(offset) == ' ')
                        offset--;
                    int begin = offset, end = offset;
                    try {
                        while (str.charAt(begin) != ' ' && str.charAt(begin) != '\n') begin--;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        begin = 0;
                    }
                    try {
                        while (str.charAt(end) != ' ' && str.charAt(end) != '\n') end++;
                    } catch (StringIndexOutOfBoundsException ignored) {
                        end = str.length();
                    }
                    char lastChar = end > 0 ? str.charAt(end - 1) : ' ';
                    if (lastChar == ',' || lastChar == '.' || lastChar == ')' || lastChar == '(' || lastChar == '!'
                            || lastChar == '?' || lastChar == '؟' || lastChar == '@' || lastChar == ':' || lastChar == ';' || lastChar == '،') {
                        end -= 1;
                    }
                    String word = "";
                    try {
                        // The filter keeps ASCII letters and digits plus the Arabic, Arabic
                        // Supplement, Hebrew and Arabic Presentation Forms-B blocks, so words in
                        // those scripts survive while other characters are stripped.
                        word = AppUtils.stripPunctuation(str.substring(begin, end)).replaceAll("[^A-Za-z0-9\u0600-\u06FF\u0750-\u077F\u0590-\u05FF\uFE70-\uFEFF]", "").toLowerCase().trim();
                    }catch (Exception ignored){}
                    if(!word.equals("")){
                        String strO = v.getText().toString();
                        String str2 = v.getText().toString().toLowerCase();
                        // Resetting to the plain string clears highlights left by the previous tap
                        // on this view.
                        v.setText(strO);
                        int index = str2.indexOf(word);
                        // With no boundary test and the search resuming right at the match end,
                        // adjacent and embedded matches are all coloured: "an" in "banana" is
                        // found at 1 and 3, then the search from 5 returns -1.
                        while(index >= 0 && index < str2.length()) {
                            if(index >= 0) {
                                SpannableString spanString = new SpannableString(v.getText());
                                ForegroundColorSpan fcs = new ForegroundColorSpan(AppUtils.getThemedColor(R.color.highLight));
                                spanString.setSpan(fcs, index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                v.setText(spanString);
                            }
                            index = str2.indexOf(word, index + word.length());
                        }
                        ((ChatQuizAdapter)target).activity.floatingHelper.showWord(word);
                    }

                }
                break;
        }
        return true;
    }
}
