package app.model;

/**
 * One paragraph of a book season (data_book_season_texts). en and fa are stored encoded.
 */
public final class BookSeasonText {
    public final int id;
    public final int priority;
    public final int seasonId;
    public final String en;
    public final String fa;
    /** The same values under the names the season screen reads. */
    public final String textEn;
    public final String textFa;
    public String cachedTextEn;
    public String cachedTextFa;

    /**
     * textEn and textFa alias en and fa; the cached decoded texts start null.
     */
    public BookSeasonText(int id, int priority, int seasonId, String en, String fa) {
        this.id = id;
        this.priority = priority;
        this.seasonId = seasonId;
        this.en = en;
        this.fa = fa;
        this.textEn = en;
        this.textFa = fa;
    }

    /** True when the paragraph has English text. */
    public final boolean isEnabled() {
        // Tests the stored encoded string, not its decoded text.
        return textEn != null && textEn.length() > 0;
    }
}
