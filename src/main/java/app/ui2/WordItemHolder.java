/*
 * View holder with public text fields for one word's Persian, English, pronunciation, type,
 * example and further details, plus its row view. The constructor sets none of them, so the
 * creating code must assign them.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.components.ThemeTextView;

public final class WordItemHolder extends recycler.BaseViewHolder {
    public ThemeTextView persianText;
    public ThemeTextView englishText;
    public ThemeTextView pronunciationText;
    public ThemeTextView typeText;
    public ThemeTextView exampleText;
    public ThemeTextView detailText;
    public ThemeTextView noteText;
    public ThemeTextView extraText;
    public ThemeTextView sourceText;
    public View rowView;

    public WordItemHolder(View view) {
        super(view);
    }
}
