package app.model;

import com.evnoza.garvalia.LaunchActivity;

/**
 * Text entry whose text is decoded on first use.
 */
public final class LocalizedText {

    public final int id;
    /** Priority: the word order of a word-order item, the pair of a matching item. */
    public final int group;
    /** Lesson id and quiz id of the option's row. */
    public final int categoryId;
    public final int rank;
    /**
     * Overwritten by the constructor, so the empty default only applies before it runs.
     */
    public String encodedText = "";
    /** Chosen by the user (or, in a matching item, paired). */
    public boolean textDecoded;
    public String cachedText;
    /** Correct option; in a matching item, set while its pair is a right one. */
    public boolean matched;
    /** The id of the option it is paired with in a matching item, -1 when none. */
    public int sortIndex = -1;

    public LocalizedText(int id, int group, int categoryId, int rank,
                         String encodedText, boolean matched) {
        this.id = id;
        this.group = group;
        this.categoryId = categoryId;
        this.rank = rank;
        this.encodedText = encodedText;
        this.matched = matched;
    }

    /**
     * Decodes once and caches; a null decode result is not cached and is decoded again on the next
     * call.
     */
    public final String getText() {
        String value = cachedText;
        return value != null ? value : (cachedText = LaunchActivity.decodeValue(encodedText));
    }
}
