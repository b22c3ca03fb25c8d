package app.model;

/**
 * A lesson story (data_lesson_stories): title, subtitle and text stored encoded; title, subtitle
 * and text cache the decoded values.
 */
public final class ExerciseInfo {
    public final int id;
    public final int priority;
    public final int lessonId;
    public final String encodedTitle;
    public final String encodedSubtitle;
    public final String encodedText;
    /** The same as encodedTitle, under the name the collapsing bar reads. */
    public final String titleRaw;
    public String title;
    public String subtitle;
    public String text;

    /**
     * en, fa and text are the encoded title, subtitle and story text; the decoded fields start
     * null.
     */
    public ExerciseInfo(int id, int priority, int lessonId, String en, String fa, String text) {
        this.id = id;
        this.priority = priority;
        this.lessonId = lessonId;
        this.encodedTitle = en;
        this.encodedSubtitle = fa;
        this.encodedText = text;
        this.titleRaw = en;
    }

    /** The story's audio in the lesson's dialogs folder: story id minus 10000, e.g. story3.mp3. */
    public final String audioFileName() {
        // For example, id 10003 gives story3.mp3; an id below 10000 would give a negative number
        // in the name.
        return "story" + (id - 10000) + ".mp3";
    }
}
