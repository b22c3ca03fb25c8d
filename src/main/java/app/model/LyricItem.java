package app.model;

/**
 * One synced lyric line of a music (data_music_dialogs). en, fa and time are stored encoded; time
 * is the line's start in milliseconds. active is 1 on the line being sung.
 */
public final class LyricItem {
    public final int id;
    public final int priority;
    public final int musicId;
    public final String english;
    public final String persian;
    public final String time;
    /** The same values under the names the player and its list read. */
    public final String englishText;
    public final String persianText;
    public final String encodedTime;
    public int active;
    public String cachedEnglish;
    public String cachedPersian;
    public String timeText;

    /**
     * The second names copy en, fa and time; active is the only state that changes later, and the
     * cached texts and timeText start null.
     */
    public LyricItem(int id, int priority, int musicId, String en, String fa, int active, String time) {
        this.id = id;
        this.priority = priority;
        this.musicId = musicId;
        this.english = en;
        this.persian = fa;
        this.active = active;
        this.time = time;
        this.englishText = en;
        this.persianText = fa;
        this.encodedTime = time;
    }
}
