package app.emoji;

/** One cell of the emoji grid: an emoji, or a section header when unicode is null. */
public final class EmojiItem {
    public final String unicode;
    /** The section the cell belongs to. */
    public final int value;
    /** 1 when a tap should refresh the grid (the most-used section then changes), 0 otherwise. */
    public final int refresh;

    /**
     * A null unicode makes this item a section header; value still names its section.
     */
    public EmojiItem(String unicode, int value, int refresh) {
        this.unicode = unicode;
        this.value = value;
        this.refresh = refresh;
    }
}
