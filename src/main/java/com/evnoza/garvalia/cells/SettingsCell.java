/*
 * Builds a settings row in code: an outer vertical layout holds a horizontal row (title with
 * weight 1, then value text, switch and spinner at the end) and a thin divider under it. The
 * public views can also be reached directly by callers. Each setter only changes text, visibility
 * or alpha, so the value, switch and spinner appear only once their setter is called. Clicks go
 * through a ClickDispatcher wrapper, and setEnabled dims the whole row to half alpha.
 */
package com.evnoza.garvalia.cells;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.listeners.ClickDispatcher;

/**
 * A settings row: title (android:text in XML) at the start, and at the end a value text, a switch
 * (shown once the row is given a checked state) or a spinner while loading; a divider under it.
 * A disabled row ignores clicks.
 */
public class SettingsCell extends LinearLayout {
    public final ThemeTextView titleView;
    public final ThemeTextView valueView;
    public final Switch switchView;
    public final ProgressBar progressBar;
    public final View divider;
    /**
     * Holds the state last passed to setChecked; it is never read back from the switch.
     */
    public boolean checked;
    /**
     * Holds the last setEnabled value and starts true, like the view itself.
     */
    public boolean enabled = true;

    public SettingsCell(Context context) {
        this(context, null);
    }

    public SettingsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(AppUtils.dpToPixels(52.0f));
        int pad = AppUtils.dpToPixels(16.0f);
        row.setPadding(pad, 0, pad, 0);

        titleView = new ThemeTextView(context, null);
        titleView.setTextSize(15.0f);
        titleView.setTextColor(getResources().getColor(R.color.defTextGray));
        // Reads android:text from the XML attributes, so a row declared in layout XML gets its
        // title there. The TypedArray is recycled right after, as the API requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        a.recycle();
        // Zero width with weight 1 lets the title take whatever width the end views leave.
        row.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        valueView = new ThemeTextView(context, null);
        valueView.setTextSize(14.0f);
        valueView.setTextColor(getResources().getColor(R.color.defTextGray));
        valueView.setVisibility(GONE);
        row.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        switchView = new Switch(context);
        // The switch only displays state: taps land on the row, and the row's listener decides the
        // new state.
        switchView.setClickable(false);
        switchView.setVisibility(GONE);
        row.addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int size = AppUtils.dpToPixels(20.0f);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        row.addView(progressBar, new LayoutParams(size, size));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        // The divider is at least 1 px, in case the half-dp height rounds to 0 on a low-density
        // screen.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, AppUtils.dpToPixels(0.5f))));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
        // Null or empty text hides the value view, so it takes no room in the row.
        valueView.setVisibility(value == null || value.length() == 0 ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        // The switch stays hidden until the first call, so rows that never get a checked state
        // show none.
        switchView.setVisibility(VISIBLE);
        switchView.setChecked(checked);
        // Without animation the thumb jumps straight to its new position, for example when a row
        // is first filled in.
        if (!animate) switchView.jumpDrawablesToCurrentState();
    }

    public void setDivider(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Colour of the title text. */
    public void setColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // The value text is faded out rather than hidden, so it keeps its width and the row does
        // not shift while the spinner shows.
        valueView.setAlpha(loading ? 0.0f : 1.0f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        setAlpha(enabled ? 1.0f : 0.5f);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Every listener passed in is wrapped, so each click is routed through a ClickDispatcher
        // that is given this row.
        super.setOnClickListener(new ClickDispatcher(this, 10, listener));
    }
}
