/*
 * Holds one footer row's view and a public actionButton field, which stays null until a caller
 * assigns it.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.components.ThemeButton;

import recycler.BaseViewHolder;

public final class PlanFooterHolder extends BaseViewHolder {

    public ThemeButton actionButton;

    public PlanFooterHolder(View itemView) {
        super(itemView);
    }
}
