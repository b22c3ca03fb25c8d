/*
 * Holds the four views of a bookmark row; BookmarkAdapter.onCreateViewHolder assigns them right
 * after construction, and onBindViewHolder reads them.
 */
package app.ui;

import android.view.View;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class IconItemViewHolder extends BaseViewHolder {

    public ThemeTextView tvNo;

    public IcoView btnMove;

    public IcoView btnDelete;

    public ThemeTextView tvKeyword;

    public IconItemViewHolder(View itemView) {
        super(itemView);
    }
}
