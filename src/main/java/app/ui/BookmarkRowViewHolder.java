/*
 * Holds slots for the views of a fuller bookmark row; the constructor fills none of them, so
 * whoever creates the holder must assign them before any binding reads them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class BookmarkRowViewHolder extends BaseViewHolder {

    public View rootView;

    public View bodyView;

    public ImageView iconView;

    public ThemeTextView statusLabel;

    public ThemeTextView titleView;

    public ThemeTextView dateView;

    public View actionsView;

    public View detailsView;

    public ThemeTextView primaryLabel;

    public ThemeTextView secondaryLabel;

    public JustifiedTextView summaryText;

    public JustifiedTextView noteText;

    public View footerView;

    public ThemeTextView countView;

    public ThemeTextView subtitleView;

    public BookmarkRowViewHolder(View itemView) {
        super(itemView);
    }
}
