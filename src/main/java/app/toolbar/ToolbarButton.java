package app.toolbar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.SparkButton.SparkButton;
import com.evnoza.garvalia.components.ThemeEditText;

/**
 * One item of an action bar's Toolbar: its view and the parts the screens reach into (icon, text
 * label, check box, search field, like button). Only the parts of its kind are set.
 */
public class ToolbarButton {
    /** The item's root view in the toolbar. */
    public View view;
    /** The view that takes the clicks (the root, or the search icon). */
    public View clickTarget;
    public IcoView iconView;
    public TextView label;
    /** A check item's box (toggle is the same box). */
    public CheckBox checkBox;
    public CheckBox toggle;
    public CheckListener listener;
    /** A search item's field, under the names the screens use. */
    public ThemeEditText searchField;
    public ThemeEditText editText;
    public ThemeEditText input;
    /** The search item's open/close icon. */
    public View actionView;
    public SparkButton sparkButton;
    /** A view the screen put in place of the icon; its enabled state is the item's. */
    public View customView;
    /** A layout the screen set up itself as the item (the translator's language switch). */
    public LinearLayout container;
    public boolean toggled;
    /** An item that switches between active and inactive on each click. */
    public boolean toggleable;
    public View.OnClickListener clickListener;

    /** A check item's state after each click: the box has already flipped. */
    public final class CheckListener implements View.OnClickListener {
        public boolean isFavorite;

        @Override
        public void onClick(View v) {
            isFavorite = checkBox.isChecked();
            // v is null when the listener is called from code; then only isFavorite is updated.
            if (clickListener != null && v != null) clickListener.onClick(v);
        }
    }

    public ToolbarButton() {
    }

    public ToolbarButton(View view) {
        this.view = view;
        this.clickTarget = view;
    }

    /**
     * Clicks go to clickTarget, else container, else view. If none is set, the listener is stored
     * but wired to nothing. A later call replaces the listener.
     */
    public ToolbarButton setClickListener(View.OnClickListener l) {
        clickListener = l;
        View target = clickTarget != null ? clickTarget : container != null ? container : view;
        if (target != null) {
            target.setOnClickListener(v -> {
                // The flip happens before clickListener runs, so the listener already sees the new
                // state.
                if (toggleable) setActive(!isActive());
                if (clickListener != null) clickListener.onClick(v);
            });
        }
        return this;
    }

    public ToolbarButton setOnClickListener(View.OnClickListener l) {
        return setClickListener(l);
    }

    public ToolbarButton setOnClick(View.OnClickListener l) {
        return setClickListener(l);
    }

    public ToolbarButton setItemClickListener(View.OnClickListener l) {
        return setClickListener(l);
    }

    public ToolbarButton setOnItemClick(View.OnClickListener l) {
        return setClickListener(l);
    }

    public boolean isActive() {
        if (customView != null) return customView.isEnabled();
        // With no icon and no custom view, the item counts as active. Only an alpha of exactly 1
        // is active.
        return iconView == null || iconView.getAlpha() == 1.0f;
    }

    /** Active items are drawn opaque, inactive ones half transparent. */
    public void setActive(boolean active) {
        // toggled keeps the state even when no view shows it.
        toggled = active;
        if (customView != null) customView.setEnabled(active);
        if (iconView != null) iconView.setAlpha(active ? 1.0f : 0.5f);
    }

    public void setEnabled(boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setClickable(enabled);
            // This fades the root, while setActive fades only the icon, so both together draw the
            // icon at 0.5 × 0.5 = 0.25.
            view.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    public void setVisible(boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows a spinner in place of the item while busy (the label's text is kept). */
    public void setLoading(boolean loading) {
        if (view == null) return;
        // The spinner is found by its "loading" tag. An item without one only hides its content.
        View progress = view.findViewWithTag("loading");
        if (progress != null) progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        View content = iconView != null ? iconView : label;
        // INVISIBLE rather than GONE keeps the item's width while it loads.
        if (content != null) content.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        // Ending the load makes the root clickable again, whatever setEnabled set before.
        view.setClickable(!loading);
    }

    public void setMarginEnd(int px) {
        // Only items in a LinearLayout get the margin; others keep their layout params.
        if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMarginEnd(px);
            view.setLayoutParams(lp);
        }
    }
}
