/*
 * Holds the views of one translator list row, three cards with their three labels inside a
 * horizontal scroll view. The constructor only passes the row to BaseItemHolder and leaves every
 * field null until it is filled in.
 */
package app.ui2;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

public final class TranslatorCardHolder extends BaseItemHolder {
    public ShadowCardView cardFirst;
    public ShadowCardView cardSecond;
    public ShadowCardView cardThird;
    public HorizontalScrollView scrollView;
    public ThemeTextView labelFirst;
    public ThemeTextView labelSecond;
    public ThemeTextView labelThird;

    public TranslatorCardHolder(View view) {
        super(view);
    }
}
