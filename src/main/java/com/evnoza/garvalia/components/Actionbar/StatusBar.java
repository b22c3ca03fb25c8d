package com.evnoza.garvalia.components.Actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Empty view as tall as the system status bar, placed above a screen's action bar (the screens draw
 * under the status bar).
 */
public class StatusBar extends View {

    public StatusBar(Context context) {
        super(context);
    }

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int statusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. When it is not found, the
        // height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec and is always the status bar height. The width is
        // whatever is offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), statusBarHeight(getContext()));
    }
}
