/*
 * Holder for one list row. Its fields cover an avatar, title and body text, an attachment image, a
 * status icon and several decorative views. The constructor only passes the item view to
 * BaseViewHolder, so whoever creates the holder must assign these fields before use.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class TicketViewHolder extends BaseViewHolder {
    public ImageView avatarImage;
    public ThemeTextView titleText;
    public ThemeTextView bodyText;
    public ImageView attachmentImage;
    public IcoView statusIcon;
    public View leftBar;
    public View rightBar;
    public View divider;
    public View border;
    public View footer;
    public View background;

    public TicketViewHolder(View view) {
        super(view);
    }
}
