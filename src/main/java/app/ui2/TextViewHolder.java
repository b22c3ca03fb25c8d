/*
 * Holds the two text views of a content row, titleView from content_en and subtitleView from
 * content_fa, looked up once when the holder is created.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class TextViewHolder extends BaseViewHolder {
    public final ThemeTextView subtitleView;
    public final ThemeTextView titleView;

    public TextViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.content_en);
        subtitleView = view.findViewById(R.id.content_fa);
    }
}
