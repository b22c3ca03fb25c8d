/*
 * Wraps a character sequence in a new, editable StringBuilder.
 */
package app.text;

/** Text building helpers. */
public final class TextUtil {
    private TextUtil() {
    }

    public static StringBuilder builderOf(CharSequence text) {
        return new StringBuilder(text);
    }
}
