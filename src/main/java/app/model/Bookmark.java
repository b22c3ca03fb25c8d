package app.model;

import java.io.Serializable;

/** A download: queued, running, or a stored file of the files list. */
public final class Bookmark implements Serializable {
    public final String bookTitle;
    public final String chapter;
    public final String author;
    public final String bookKey;
    public final String bookUrl;
    public final int startPage;
    public final int endPage;
    public final long createdAt;
    public final int type;
    public String label = "";
    public String color = "";
    public int position = 0;
    public int sortOrder = -1;
    /** The music id of a music download. */
    public int itemId;
    public String note;
    /**
     * New bookmarks start with sync state 1 and sort order -1.
     */
    public int syncState = 1;

    /**
     * reserved is accepted but never stored.
     */
    public Bookmark(String bookTitle, String chapter, String author, String bookKey,
                    String bookUrl, int startPage, int endPage, int reserved,
                    long createdAt, int type) {
        this.bookTitle = bookTitle;
        this.chapter = chapter;
        this.author = author;
        this.bookKey = bookKey;
        this.bookUrl = bookUrl;
        this.startPage = startPage;
        this.endPage = endPage;
        this.createdAt = createdAt;
        this.type = type;
    }

    /**
     * Creates a type-6 bookmark with only the chapter, book key and creation time set.
     */
    public static Bookmark create(long createdAt, String chapter, String bookKey) {
        return new Bookmark("", chapter, "", bookKey, "", 0, 0, 0, createdAt, 6);
    }

    /**
     * The key is built from bookKey followed by chapter.
     */
    public final String keyString() {
        return bookKey + chapter;
    }
}
