package app.model;

/**
 * One row of data_lesson_lessons: a lesson of a level. en and fa are stored encoded; english and
 * persian cache their decoded text.
 */
public final class Lesson {
    public final int id;
    public final int priority;
    public final int levelId;
    public final String en;
    public final String fa;
    public final boolean vip;
    /** The same values under the names the lesson list reads. */
    public final int number;
    public final String rawEnglish;
    public final String rawPersian;
    public final boolean locked;
    public String english;
    public String persian;

    /**
     * number copies priority and locked copies vip, so the list shows the priority as the lesson's
     * number. english and persian start null.
     */
    public Lesson(int id, int priority, int levelId, String en, String fa, boolean vip) {
        this.id = id;
        this.priority = priority;
        this.levelId = levelId;
        this.en = en;
        this.fa = fa;
        this.vip = vip;
        this.number = priority;
        this.rawEnglish = en;
        this.rawPersian = fa;
        this.locked = vip;
    }
}
