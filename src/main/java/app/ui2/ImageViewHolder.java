/*
 * Holds a row's root and image views, assigned by SectionAdapter right after inflation.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import recycler.BaseViewHolder;

public final class ImageViewHolder extends BaseViewHolder {
    public View root;
    public ImageView image;

    public ImageViewHolder(View view) {
        super(view);
    }
}
