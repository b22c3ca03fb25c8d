/*
 * Turns a tap on a TextView into a word lookup. It compares the down and up positions and expands
 * the tapped character to the surrounding word. It then colours matches of that word in the view
 * and passes the word to the activity's floatingHelper. Mode 0 means the owner is a
 * MessageAdapter2 chat row; any other mode means a MusicPlayerFragment. Each up event is measured
 * against the position stored by the most recent down event.
 */
package app.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.ui2.MusicPlayerFragment;

public final class WordTouchListener implements View.OnTouchListener
{
    /**
     * Cast to MessageAdapter2 in mode 0 and to MusicPlayerFragment in every other mode, so it has
     * to match the mode given.
     */
    public final Object owner;
    public final TextView textView;
    public final int mode;
    public float downX, downY;

    public WordTouchListener(Object owner, ThemeTextView tv, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.textView = tv;
    }

    /**
     * A movement of at most 200 px on each axis counts as a tap. Down (100,100) and up (250,150)
     * differ by 150 and 50, so that is a tap; an up at (350,100) is 250 away and is not.
     */
    public boolean isTap(float downX, float upX, float downY, float upY)
    {
        float diffX = Math.abs(downX - upX);
        float diffY = Math.abs(downY - upY);

        if (diffX > 200 || diffY > 200) return false;
        else return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Java matches case 0 wherever it appears, so only mode 0 takes the chat branch and
        // default handles every other value.
        switch (mode)
        {
            default :
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Consuming the down event keeps the rest of the gesture coming to this
                        // listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();

                        if (isTap(downX, upX, downY, upY))
                        {
                            // The character index can equal the text length when the touch lies
                            // past the last character.
                            int offset = textView.getOffsetForPosition(event.getX(), event.getY());
                            MusicPlayerFragment fragment = (MusicPlayerFragment) owner;
                            String text = textView.getText().toString();

                            // expand the touched position to the surrounding word
                            if (text.length() == 0) return true;
                            // An offset at the end or on a space is stepped back one, so a tap
                            // just after a word still selects that word.
                            if (text.length() == offset) offset--;
                            if (text.charAt(offset) == ' ') offset--;
                            // The backward scan stops on the separator itself, so start usually
                            // points at a space or newline. Running past index 0 throws, which the
                            // catch below treats as the word starting the text.
                            int start = offset;
                            try
                            {
                                while (text.charAt(start) != ' ' && text.charAt(start) != '\n') start--;
                            }
                            catch (StringIndexOutOfBoundsException e)
                            {
                                start = 0;
                            }
                            try
                            {
                                while (text.charAt(offset) != ' ' && text.charAt(offset) != '\n') offset++;
                            }
                            catch (StringIndexOutOfBoundsException e)
                            {
                                // The forward scan ends on the next separator, or at the text
                                // length when the word runs to the end.
                                offset = text.length();
                            }
                            char last = offset > 0 ? text.charAt(offset - 1) : ' ';
                            // A trailing comma, full stop, bracket, ! or ?, Arabic question mark,
                            // @, colon, semicolon or Arabic comma is dropped by ending one
                            // character early. In "Hi there, friend", a tap on "there" gives start
                            // 2 and offset 9; the comma at 8 makes end 8, so substring(2, 8) is "
                            // there".
                            int end = last == ',' || last == '.' || last == ')' || last == '(' || last == '!' || last == '?'
                                    || last == '\u061f' || last == '@' || last == ':' || last == ';' || last == '\u060c' ? offset - 1 : offset;

                            String phrase = "";
                            try
                            {
                                // Any exception here is swallowed and leaves phrase empty, so the
                                // tap ends with nothing coloured or shown.
                                phrase = AppUtils.cleanWord(text.substring(start, end)).toLowerCase().trim();
                            }
                            catch (Exception e)
                            {
                            }

                            if (!phrase.equals(""))
                            {
                                String desc = textView.getText().toString().toLowerCase();
                                // Matches are searched in a lowercased copy, so they are found
                                // regardless of case.
                                int first = desc.indexOf(phrase);
                                int begin = first;

                                while (begin >= 0 && begin < desc.length())
                                {
                                    // The first occurrence is always coloured, with no
                                    // word-boundary check.
                                    if (begin == first)
                                    {
                                        // Each highlight builds a new SpannableString from the
                                        // plain text, so setting one drops the previous colour.
                                        // The view ends up showing only the last occurrence that
                                        // passed its checks.
                                        Spannable word = new SpannableString(textView.getText().toString());
                                        ForegroundColorSpan fcs = new ForegroundColorSpan(fragment.getResources().getColor(R.color.darkermusicfont));
                                        word.setSpan(fcs, begin, begin + phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        textView.setText(word);
                                    }
                                    // The next search starts one character past the end of this
                                    // match; for "cat" found at 0 it resumes at 4.
                                    begin = desc.indexOf(phrase, begin + phrase.length() + 1);

                                    // A later match is considered only when at least one character
                                    // follows it, so a match that ends the text stays uncoloured.
                                    if (begin >= 0 && (begin + phrase.length() + 1) < desc.length())
                                    {
                                        // If the first match is not at index 0, a later match
                                        // needs a boundary character on both sides; if it is at 0,
                                        // only the character after is checked. The [^A-Za-z0-9]
                                        // test treats spaces, punctuation and non-Latin letters
                                        // alike as boundaries.
                                        if (first != 0 && first - 1 < desc.length() - 1)
                                        {
                                            if (desc.substring(begin - 1, begin).matches("[^A-Za-z0-9]") && desc.substring(begin + phrase.length(), begin + phrase.length() + 1).matches("[^A-Za-z0-9]"))
                                            {
                                                Spannable word = new SpannableString(textView.getText().toString());
                                                ForegroundColorSpan fcs = new ForegroundColorSpan(AppUtils.getColorResource(R.color.darkermusicfont));
                                                word.setSpan(fcs, begin, begin + phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                textView.setText(word);
                                            }
                                        }
                                        else if (first == 0)
                                        {
                                            if (desc.substring(begin + phrase.length(), begin + phrase.length() + 1).matches("[^A-Za-z0-9]"))
                                            {
                                                Spannable word = new SpannableString(textView.getText().toString());
                                                ForegroundColorSpan fcs = new ForegroundColorSpan(AppUtils.getColorResource(R.color.darkermusicfont));
                                                word.setSpan(fcs, begin, begin + phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                textView.setText(word);
                                            }
                                        }
                                        else
                                        {
                                            if (desc.substring(begin - 1, begin).matches("[^A-Za-z0-9]"))
                                            {
                                                Spannable word = new SpannableString(textView.getText().toString());
                                                ForegroundColorSpan fcs = new ForegroundColorSpan(AppUtils.getColorResource(R.color.darkermusicfont));
                                                word.setSpan(fcs, begin, begin + phrase.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                textView.setText(word);
                                            }
                                        }
                                    }
                                }

                                // getActivity is reached through the fragment, so this step needs
                                // the fragment to be attached.
                                LaunchActivity host = (LaunchActivity) fragment.getActivity();
                                host.floatingHelper.showWord(phrase);
                            }
                        }
                        // Every path returns true, so the view consumes whole gestures, including
                        // moves and swipes.
                        return true;
                    default:
                        return true;
                }
            case 0 :
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        float upX = event.getX();
                        float upY = event.getY();

                        if (isTap(downX, upX, downY, upY))
                        {
                            int offset = ((ThemeTextView) textView).getOffsetForPosition(event.getX(), event.getY());
                            MessageAdapter2 adapter = (MessageAdapter2) owner;
                            String content = textView.getText().toString();

                            // expand the touched position to the surrounding word
                            if (content.length() == 0) return true;
                            if (content.length() == offset) offset--;
                            if (content.charAt(offset) == ' ') offset--;
                            int start = offset;
                            try
                            {
                                while (content.charAt(start) != ' ' && content.charAt(start) != '\n') start--;
                            }
                            catch (StringIndexOutOfBoundsException e)
                            {
                                start = 0;
                            }
                            try
                            {
                                while (content.charAt(offset) != ' ' && content.charAt(offset) != '\n') offset++;
                            }
                            catch (StringIndexOutOfBoundsException e)
                            {
                                offset = content.length();
                            }
                            char last = offset > 0 ? content.charAt(offset - 1) : ' ';
                            int end = last == ',' || last == '.' || last == ')' || last == '(' || last == '!' || last == '?'
                                    || last == '\u061f' || last == '@' || last == ':' || last == ';' || last == '\u060c' ? offset - 1 : offset;

                            String keyword = "";
                            try
                            {
                                // Besides cleanWord, this branch also removes matches of
                                // adapter.punctuationRegex; an exception from either is swallowed
                                // and leaves keyword empty.
                                keyword = AppUtils.cleanWord(content.substring(start, end)).replaceAll(adapter.punctuationRegex, "").toLowerCase().trim();
                            }
                            catch (Exception e)
                            {
                            }

                            if (!keyword.equals(""))
                            {
                                String orig = textView.getText().toString();
                                String desc = textView.getText().toString().toLowerCase();
                                // Resetting to the plain string first clears colours left by an
                                // earlier tap on this view.
                                textView.setText(orig);
                                int begin = desc.indexOf(keyword);

                                while (begin >= 0 && begin < desc.length())
                                {
                                    if (begin >= 0)
                                    {
                                        // Each pass copies the current text together with its
                                        // spans, so every occurrence stays coloured, and no
                                        // boundary check is made. With keyword "go" in "Go go GO",
                                        // all three are coloured.
                                        Spannable word = new SpannableString(textView.getText());
                                        ForegroundColorSpan fcs = new ForegroundColorSpan(adapter.activity.getResources().getColor(R.color.darkermusicfont));
                                        word.setSpan(fcs, begin, begin + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        textView.setText(word);
                                    }
                                    // The next search resumes right after the match, so
                                    // overlapping matches are skipped; for "go" at 0 it continues
                                    // from 2.
                                    begin = desc.indexOf(keyword, begin + keyword.length());
                                }

                                adapter.activity.floatingHelper.showWord(keyword);

                                return true;
                            }
                        }
                        return true;
                    default:
                        return true;
                }
        }
    }
}
