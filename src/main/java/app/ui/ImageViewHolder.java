/*
 * Holds a row's container layout and image view; the constructor only passes the root on, so both
 * fields stay null until assigned.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import recycler.BaseViewHolder;

public final class ImageViewHolder extends BaseViewHolder
{
    public RelativeLayout container;
    public ImageView image;

    public ImageViewHolder(View root)
    {
        super(root);
    }
}
