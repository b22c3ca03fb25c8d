package app.model;

/**
 * A grammar page (data_lesson_grammars, with text) or a reading header (data_lesson_readings,
 * without). en, fa and text are stored encoded; the other strings cache decoded text.
 */
public final class GrammarLesson {
    public final int id;
    public final int priority;
    public final int lessonId;
    public final String en;
    public final String fa;
    public final String text;
    /** The same values under the names the grammar and reading screens read. */
    public final String english;
    public final String persian;
    public final String primaryTitleRaw;
    public final String secondaryTitleRaw;
    public String decodedEnglish;
    public String decodedPersian;
    public String primaryTitle;
    public String secondaryTitle;
    /** Decoded and normalised text of a grammar page. */
    public String html;

    /**
     * A reading header: text is empty, not null.
     */
    public GrammarLesson(int id, int priority, int lessonId, String en, String fa) {
        this(id, priority, lessonId, en, fa, "");
    }

    /**
     * english, persian and the raw titles all alias en and fa; the decoded fields and html start
     * null until filled.
     */
    public GrammarLesson(int id, int priority, int lessonId, String en, String fa, String text) {
        this.id = id;
        this.priority = priority;
        this.lessonId = lessonId;
        this.en = en;
        this.fa = fa;
        this.text = text;
        this.english = en;
        this.persian = fa;
        this.primaryTitleRaw = en;
        this.secondaryTitleRaw = fa;
    }
}
