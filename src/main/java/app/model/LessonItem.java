package app.model;

import com.evnoza.garvalia.LaunchActivity;

/**
 * One row of data_lesson_items: a card of a lesson. kind is the item type as read back (1 to 3
 * dialogs, 4 story, 5 grammar, 6 reading, 7 words); its id is the story, grammar or reading id, or
 * the dialogs' item_id.
 */
public final class LessonItem {
    public final int id;
    public final int priority;
    public final int lessonId;
    public final String en;
    public final String fa;
    public final String audio;
    public final int type;
    /** The same values under the names the lesson screen reads. */
    public final int kind;
    public final String audioName;
    /** Decoded en and fa, filled on first use. */
    public String title;
    public String caption;

    public LessonItem(int id, int priority, int lessonId, String en, String fa, String audio, int type) {
        this.id = id;
        this.priority = priority;
        this.lessonId = lessonId;
        this.en = en;
        this.fa = fa;
        this.audio = audio;
        this.type = type;
        // kind and type hold the same stored value, and audioName is audio.
        this.kind = type;
        this.audioName = audio;
    }

    /**
     * The decoded en is cached in the field named title; a null decode is tried again on the next
     * call.
     */
    public final String getSubtitle() {
        return title != null ? title : (title = LaunchActivity.decodeText(en));
    }

    /**
     * The same lazy caching for fa, in caption.
     */
    public final String getCaption() {
        return caption != null ? caption : (caption = LaunchActivity.decodeText(fa));
    }
}
