/*
 * Common base type for the row holders that MusicAdapter binds.
 */
package app.ui2;

import android.view.View;

import recycler.BaseViewHolder;

public abstract class BaseItemHolder extends BaseViewHolder {
    public BaseItemHolder(View view) {
        super(view);
    }
}
