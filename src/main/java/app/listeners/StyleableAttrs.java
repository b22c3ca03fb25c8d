package app.listeners;

import com.evnoza.garvalia.R;

/**
 * Attribute sets of the app's custom views (res/values/attrs_components.xml); the views read them
 * by index, in the order declared there.
 */
public final class StyleableAttrs {
    /** ThemeTextView / ThemeEditText: 0 themeFont (FontStyle ordinal). */
    public static final int[] THEME_TEXT_ATTRS = R.styleable.ThemeText;
    /** IcoView: 0 icoColor, 1 icoSize, 2 icoSrc (glyph ordinal), 3 icoType (IcoType ordinal). */
    public static final int[] ICO_VIEW = R.styleable.IcoView;
    /** ThemeButton: 0 colour, 1 corner, 2 icon on the left, 3 icon ordinal, 4 style, 5 title, 6 title colour. */
    public static final int[] THEME_BUTTON = R.styleable.ThemeButton;
    /** ShadowCardView: CardView's own set (2 background colour, 3 corner radius, 4 elevation). */
    public static final int[] SHADOW_CARD_VIEW = R.styleable.CardView;

    /**
     * The index comments follow the declaration order in attrs_components.xml; reordering the
     * attributes there shifts every index the views read.
     */
    private StyleableAttrs() {
    }
}
