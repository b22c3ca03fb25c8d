package app.model;

/** A song of the music list; id 0 is the list's first row, the level filter card. */
public final class MusicItem {
    public final int id;
    public final String title;
    public final String artist;
    /** Needs the music plan. */
    public final boolean premium;

    /**
     * id 0 is the filter card, so a song needs a nonzero id.
     */
    public MusicItem(int id, String title, String artist, boolean premium) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.premium = premium;
    }
}
