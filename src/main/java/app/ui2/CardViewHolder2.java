package app.ui2;

import android.view.View;
import android.widget.ImageView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

/**
 * Has the same fields as the book ticket holder but with no code that fills them.
 */
public final class CardViewHolder2 extends BaseViewHolder {
    public View divider;
    public View border;
    public View background;
    public View footer;
    public ImageView avatarImage;
    public ImageView attachmentImage;
    public ThemeTextView titleText;
    public IcoView statusIcon;
    public ThemeTextView bodyText;
    public View leftBar;
    public View rightBar;

    public CardViewHolder2(View itemView) {
        super(itemView);
    }
}
