/*
 * Row holder whose container and button fields start null; the constructor only passes the view to
 * the base holder.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;

import com.evnoza.garvalia.components.ThemeButton;

import recycler.BaseViewHolder;

public final class ActionViewHolder extends BaseViewHolder {
    public LinearLayout container;
    public ThemeButton button;

    public ActionViewHolder(View view) {
        super(view);
    }
}
