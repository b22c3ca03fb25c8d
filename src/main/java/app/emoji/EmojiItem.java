package app.emoji;

/** One cell of the emoji grid: an emoji, or a section header when unicode is null. */
public final class EmojiItem {
    public final String unicode;
    /** The section the cell belongs to. */
    public final int value;

    public EmojiItem(String unicode, int value) {
        this.unicode = unicode;
        this.value = value;
    }
}
