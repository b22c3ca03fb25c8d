package app.model;

/**
 * One Leitner word: a row of the leitners table (or of a vocabulary table before import), with the
 * box it sits in (1-5 study boxes, 6 learned, 7 deleted).
 */
public class BookmarkItem {
    public long id;
    /**
     * Text fields default to empty, not null, for items made with the no-argument constructor.
     */
    public String word = "";
    public String meaning = "";
    public String example = "";
    public String exampleMeaning = "";
    /**
     * Items from the no-argument constructor have box 0, outside 1 to 7, until it is set.
     */
    public int box;

    public BookmarkItem() {
    }

    public BookmarkItem(long id, String word, String meaning, String example, String exampleMeaning, int box) {
        this.id = id;
        this.word = word;
        this.meaning = meaning;
        this.example = example;
        this.exampleMeaning = exampleMeaning;
        this.box = box;
    }
}
