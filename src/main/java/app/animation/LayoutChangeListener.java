/*
 * Reacts to layout changes by dispatching on a kind code to the object it holds. For kind 0 it
 * keeps a SearchView's suggestion dropdown aligned with its anchor view. It offsets and sizes the
 * dropdown using the anchor width, the search plate padding, the dropdown background padding and
 * an optional icon indent.
 */
package app.animation;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.R;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.ViewUtils;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Object target = this.target;
        switch (kind) {
            case 0:
                SearchView searchView = (SearchView) target;
                View view2 = searchView.findViewById(((AutoCompleteTextView) searchView.findViewById(R.id.search_src_text)).getDropDownAnchor());
                // Anchors that are at most 1 px wide leave the dropdown's current offset and width
                // untouched.
                if (view2.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.findViewById(R.id.search_plate).getPaddingLeft();
                    Rect rect = new Rect();
                    boolean a2 = ViewUtils.isLayoutRtl(searchView);
                    // The icon indent is the icon width plus the text padding, applied only when
                    // the view is iconified by default; otherwise it is 0.
                    int dimensionPixelSize = searchView.isIconfiedByDefault() ? resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) + resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) : 0;
                    AutoCompleteTextView autoCompleteTextView = searchView.findViewById(R.id.search_src_text);
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // In RTL the offset only cancels the background's left padding. In LTR, with
                    // plate padding 16, background left 8 and icon indent 40, the offset is 16 -
                    // (8 + 40) = -32.
                    autoCompleteTextView.setDropDownHorizontalOffset(a2 ? -rect.left : paddingLeft - (rect.left + dimensionPixelSize));
                    // The width spans the anchor plus both background paddings and the icon
                    // indent, minus the plate padding, e.g. 300 + 8 + 8 + 40 - 16 = 340.
                    autoCompleteTextView.setDropDownWidth((dimensionPixelSize + (rect.left + rect.right + view2.getWidth())) - paddingLeft);
                    return;
                }
                return;
            default:
                BottomAppBar.Behavior bottomAppBar$Behavior = (BottomAppBar.Behavior) target;
                bottomAppBar$Behavior.getClass();
                throw null;
        }
    }
}
