/*
 * Builds the action area of an ActionBar. add wraps each item view in a frame sized to the item's
 * width, stacks a hidden spinner over it, and hands the frame to a new ToolbarButton. The calling
 * add method then fills in the button fields it needs: icon, label, check box, spark button or
 * search field. Many public methods are aliases that forward to addButton, addCheckItem or
 * addSearchItem with the same arguments or a fixed padding. Items appear in call order from the
 * start edge.
 */
package com.evnoza.garvalia.components.Actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.SparkButton.SparkButton;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;
import app.toolbar.ToolbarButton;
import app.ui2.ActionClickListener;
import icon.FontAwesomeIcon;
import icon.IcoType;
import icon.IconBuilder;

/**
 * The row of action items at the end of an ActionBar. Each add method appends one item and returns
 * its ToolbarButton.
 */
public class Toolbar extends LinearLayout {
    /**
     * Kept so that items created after construction use the same context.
     */
    public final Context context;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private ToolbarButton add(View view, int widthPx) {
        // Each item sits in a frame with a hidden spinner for setLoading.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ProgressBar progress = new ProgressBar(context);
        // Tagged so the spinner can be found by tag inside the frame.
        progress.setTag("loading");
        progress.setVisibility(GONE);
        int size = AppUtils.dpToPixels(24.0f);
        frame.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // The frame takes the item width and the full bar height.
        addView(frame, new LayoutParams(widthPx, LayoutParams.MATCH_PARENT));
        ToolbarButton button = new ToolbarButton(frame);
        return button;
    }

    /** An icon item; a toggleable one starts inactive and switches on each click. */
    public ToolbarButton addButton(IconBuilder icon, boolean toggleable) {
        IcoView view = new IcoView(context);
        view.setGravity(Gravity.CENTER);
        view.setIcoMap(icon);
        // Icon items have a fixed width of 44 dp.
        ToolbarButton button = add(view, AppUtils.dpToPixels(44.0f));
        button.iconView = view;
        button.toggleable = toggleable;
        // Only toggleable items get an initial inactive state here.
        if (toggleable) button.setActive(false);
        return button;
    }

    public ToolbarButton addItem(IconBuilder icon, boolean toggleable) {
        return addButton(icon, toggleable);
    }

    public ToolbarButton addIcon(IconBuilder icon, boolean toggleable) {
        return addButton(icon, toggleable);
    }

    public ToolbarButton addIconItem(IconBuilder icon, boolean toggleable) {
        return addButton(icon, toggleable);
    }

    public ToolbarButton addIconButton(IconBuilder icon, boolean toggleable) {
        return addButton(icon, toggleable);
    }

    public ToolbarButton addMenuItem(IconBuilder icon, boolean toggleable) {
        return addButton(icon, toggleable);
    }

    /** A text item with the given side padding (dp). */
    public ToolbarButton addButton(int paddingDp, String text) {
        ThemeTextView label = new ThemeTextView(context, null);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(14.0f);
        int pad = AppUtils.dpToPixels(paddingDp);
        label.setPadding(pad, 0, pad, 0);
        // Text items wrap their content, so the side padding decides how much wider than the text
        // they are.
        ToolbarButton button = add(label, LayoutParams.WRAP_CONTENT);
        button.label = label;
        return button;
    }

    public ToolbarButton addTextItem(int paddingDp, String text) {
        return addButton(paddingDp, text);
    }

    public ToolbarButton addTextButton(String text) {
        // Uses 8 dp of side padding; addText uses none.
        return addButton(8, text);
    }

    public ToolbarButton addText(String text) {
        return addButton(0, text);
    }

    /** A check box item; its listener keeps the state after each click. */
    public ToolbarButton addCheckItem() {
        CheckBox box = new CheckBox(context);
        ToolbarButton button = add(box, LayoutParams.WRAP_CONTENT);
        button.checkBox = box;
        // The same check box is exposed under three fields.
        button.toggle = box;
        button.customView = box;
        // CheckListener is an inner class of ToolbarButton, so it is bound to this button
        // instance.
        button.listener = button.new CheckListener();
        return button;
    }

    public ToolbarButton getToggleButton() {
        return addCheckItem();
    }

    public ToolbarButton addSparkButton() {
        SparkButton spark = new SparkButton(context);
        ToolbarButton button = add(spark, AppUtils.dpToPixels(44.0f));
        button.sparkButton = spark;
        return button;
    }

    /**
     * A search icon that opens a text field (widthDp wide, or as wide as the row when 0) and closes
     * it again; onClose, when given, runs on closing instead of clearing the text.
     */
    public ToolbarButton addSearchItem(Runnable onClose, int widthDp) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ThemeEditText field = new ThemeEditText(context, null);
        field.setSingleLine(true);
        // INVISIBLE rather than GONE: the closed field keeps its width, so the bar does not reflow
        // when it opens.
        field.setVisibility(INVISIBLE);
        field.setBackgroundColor(0);
        // With widthDp above 0 the field is that many dp wide. Otherwise it has width 0 and weight
        // 1 and fills what the icon leaves. For example, with widthDp 0 the frame is 220 dp and
        // the icon 44 dp, so the field gets about 176 dp.
        row.addView(field, new LayoutParams(widthDp > 0 ? AppUtils.dpToPixels(widthDp) : 0, LayoutParams.WRAP_CONTENT, widthDp > 0 ? 0.0f : 1.0f));
        IcoView icon = new IcoView(context);
        icon.setGravity(Gravity.CENTER);
        icon.setIcoMap(new IconBuilder(context, FontAwesomeIcon.ic_search, IcoType.Light, Color.DKGRAY, 20));
        row.addView(icon, new LayoutParams(AppUtils.dpToPixels(44.0f), LayoutParams.MATCH_PARENT));
        // A fixed-width field lets the frame wrap its content; a flexible field needs the frame to
        // have a set width (220 dp) for the weight to share.
        ToolbarButton button = add(row, widthDp > 0 ? LayoutParams.WRAP_CONTENT : AppUtils.dpToPixels(220.0f));
        // as wide as the row: the row fills its frame, so the field takes what the icon leaves
        if (widthDp <= 0) row.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        button.iconView = icon;
        button.actionView = icon;
        button.clickTarget = icon;
        // One field is exposed under three names.
        button.searchField = button.editText = button.input = field;
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opening and closing run from the icon's listener, which is given this toolbar, the
        // field, the icon, the input method manager and onClose.
        icon.setOnClickListener(new ActionClickListener(this, field, icon, manager, onClose, 2));
        return button;
    }

    public ToolbarButton addButton(Runnable onClose, int widthDp) {
        // Forwards the same arguments to addSearchItem.
        return addSearchItem(onClose, widthDp);
    }

    public ToolbarButton getButton(Runnable onClose, int widthDp) {
        return addSearchItem(onClose, widthDp);
    }
}
