package app.model;

import java.io.Serializable;

/**
 * One feature row of the plans (profile reply "headers"): type is the module, 2 lessons .. 9
 * quizzes; screens read it as level and index too, and the key as tag.
 */
public final class PlanHeader implements Serializable {
    public final String key, tag;
    public final String title, subtitle, label;
    public final int type, level, index;
    public final boolean enabled;
    public boolean selected;

    /**
     * tag and label always copy key and title, and level and index always copy type, so screens
     * reading any of these names get the same values.
     */
    public PlanHeader(String key, String title, String subtitle, int type, boolean enabled) {
        this.key = key;
        this.tag = key;
        this.title = title;
        this.subtitle = subtitle;
        this.label = title;
        this.type = type;
        this.level = type;
        this.index = type;
        this.enabled = enabled;
    }
}
