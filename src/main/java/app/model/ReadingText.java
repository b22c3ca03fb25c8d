package app.model;

/**
 * One paragraph of a reading (data_lesson_reading_texts). en and fa are stored encoded.
 */
public final class ReadingText {
    public final int id;
    public final int priority;
    public final int lessonId;
    public final int readingId;
    public final String en;
    public final String fa;
    /** The same values under the names the reading screen reads. */
    public final String english;
    public final String persian;
    /**
     * These stay null until a screen decodes en and fa.
     */
    public String decodedEnglish;
    public String decodedPersian;

    public ReadingText(int id, int priority, int lessonId, int readingId, String en, String fa) {
        this.id = id;
        this.priority = priority;
        this.lessonId = lessonId;
        this.readingId = readingId;
        this.en = en;
        this.fa = fa;
        this.english = en;
        this.persian = fa;
    }

    /**
     * Only the English side is checked, so a paragraph with Persian text but empty English counts
     * as having none.
     */
    public final boolean hasEnglish() {
        return english != null && english.length() > 0;
    }
}
