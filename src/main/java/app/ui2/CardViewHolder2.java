package app.ui2;

import android.view.View;
import android.widget.ImageView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

/**
 * One book card of a category row (ResultAdapter kind 1); the adapter fills the fields.
 */
public final class CardViewHolder2 extends BaseViewHolder {
    public View divider;
    public View tagBadge;
    public View checkMark;
    public View actionButton;
    public ImageView thumbnail;
    public ImageView background;
    public ThemeTextView title;
    public IcoView icon;
    public ThemeTextView subtitle;
    public View separator;
    public View newBadge;

    public CardViewHolder2(View itemView) {
        super(itemView);
    }
}
