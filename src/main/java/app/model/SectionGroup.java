package app.model;

import java.util.ArrayList;

/**
 * Plain holder; items starts null and expanded false.
 */
public final class SectionGroup {
    public String heading;
    public String subheading;
    public ArrayList items;
    public int index;
    public boolean expanded;

    public SectionGroup() {
    }

    /** A list section's header row: its title and a line under it. */
    public SectionGroup(String heading, String subheading) {
        this.heading = heading;
        this.subheading = subheading;
    }
}
