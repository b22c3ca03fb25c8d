package app.model;

import com.evnoza.garvalia.LaunchActivity;

/**
 * One speaker of a lesson dialog (data_lesson_speakers). sex is 1 for a woman ("Ms.") and 2 for a
 * man ("Mr."); name is stored encoded.
 */
public final class LessonSpeaker {
    public final int id;
    public final int priority;
    public final int itemId;
    public final String name;
    public final int sex;
    /** The same values under the names the dialog screen reads. */
    public final int avatar;
    public final int gender;
    public String decodedName;

    public LessonSpeaker(int id, int priority, int itemId, String name, int sex) {
        this.id = id;
        this.priority = priority;
        this.itemId = itemId;
        this.name = name;
        this.sex = sex;
        // avatar copies itemId, and gender copies sex.
        this.avatar = itemId;
        this.gender = sex;
    }

    public final String getName() {
        return decodedName != null ? decodedName : (decodedName = LaunchActivity.decodeText(name));
    }

    /** The name with its title, as the dialog rows show it. */
    public final String getLabel() {
        // Any sex other than 1 or 2 gets no title.
        String title = sex == 2 ? "Mr. " : (sex == 1 ? "Ms. " : "");
        // An empty name gives an empty label, never a title on its own.
        return getName().length() > 0 ? title + getName() : "";
    }
}
