/*
 * Groups a menu entry's title, its icon and its action as a Runnable.
 */
package app.model;

import android.graphics.drawable.Drawable;

/** A menu item: title, icon and action. */
public final class MenuItem {
    public final String title;
    public final Drawable icon;
    public final Runnable action;

    public MenuItem(String title, Drawable icon, Runnable action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
    }
}
