package app.model;

import com.evnoza.garvalia.LaunchActivity;

/**
 * Text entry whose text is decoded on first use.
 */
public final class LocalizedText {

    public final int id;
    public final Integer sortKey;
    public final int level;
    public final int position;
    /**
     * Overwritten by the constructor, so the empty default only applies before it runs.
     */
    public String encodedText = "";
    public boolean textDecoded;
    public String cachedText;
    public boolean visible;
    public int sortIndex = -1;

    public LocalizedText(int id, int sortKey, int level, int position,
                         String encodedText, boolean visible) {
        this.id = id;
        this.sortKey = sortKey;
        this.level = level;
        this.position = position;
        this.encodedText = encodedText;
        this.visible = visible;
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
