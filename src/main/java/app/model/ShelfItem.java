/*
 * Holds either one shelf cell or a row header built from a number. The title is decoded lazily,
 * and getIndex yields a number offset by 100. Each instance gets its own ScoreHolder from both
 * constructors, and getHolder returns it.
 */
package app.model;


import com.evnoza.garvalia.LaunchActivity;

/**
 * One bookshelf entry.
 */
public final class ShelfItem {

    public final ScoreHolder lazyHolder;

    public final int id, width, height, margin;
    public final String nameKey, descKey;
    public String label;
    public boolean hasLabel;
    public final int columns, rows;
    public String cachedTitle;
    public String titleKey;
    public String cachedIndex;

    /** The speech score of this line while the dialog screen is open (-1 until scored). */
    public final ScoreHolder getHolder(LaunchActivity activity) {
        return lazyHolder;
    }

    public ShelfItem(int id, int width, int height, int margin, String nameKey, String descKey,
                     int columns, int rows, String label) {
        this.id = id; this.width = width; this.height = height; this.margin = margin;
        this.nameKey = nameKey; this.descKey = descKey; this.columns = columns;
        this.rows = rows; this.label = label; this.hasLabel = false;
        lazyHolder = new ScoreHolder();
    }

    /** Row-header entry: columns=3, rows=-100, label holds the given number as text. */
    public ShelfItem(int labelRes) {
        this.id = -1; this.width = -1; this.height = -1; this.margin = -1;
        this.nameKey = ""; this.descKey = "";
        this.columns = 3; this.rows = -100;
        // hasLabel marks the label as plain digits, so getIndex parses it without decoding.
        this.label = String.valueOf(labelRes); this.hasLabel = true;
        lazyHolder = new ScoreHolder();
    }

    public final String getTitle() {
        String s = cachedTitle;
        return s != null ? s : (cachedTitle = LaunchActivity.decodeValue(nameKey));
    }

    public final int getIndex() {
        // Header entries parse label directly, while other entries decode label first and cache
        // the result in cachedIndex. Example: a header built from 105 returns 5. Non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        return (hasLabel ? Integer.parseInt(label)
            : Integer.parseInt(cachedIndex != null ? cachedIndex
                : (cachedIndex = LaunchActivity.decodeValue(label)))) - 100;
    }
}
