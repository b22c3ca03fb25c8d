/*
 * Draws the track as the view's rounded background and the progress part as a child layout.
 * refresh recomputes that layout's width after every setter and after each size change. refresh
 * passes the current values to drawProgress, which a subclass can override. Nothing is sized until
 * the view has a width.
 */
package com.evnoza.garvalia.components.Progressbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal bar with round ends: a track and, over it from the start edge, the progress part
 * whose width is progress/max of the track (less the padding). Subclasses can lay the progress
 * part out differently in drawProgress.
 */
public class RoundCornerProgressBar extends LinearLayout {
    public final LinearLayout layoutProgress;
    public float progress;
    public float max = 100.0f;
    public int progressColor = Color.parseColor("#25ae88");
    public int backgroundColor = Color.parseColor("#E0E0E0");
    public int radius;
    public int padding;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The default corner radius is 30 dp.
        radius = (int) (30 * getResources().getDisplayMetrics().density);
        layoutProgress = new LinearLayout(context);
        addView(layoutProgress, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        drawBackground();
    }

    private void drawBackground() {
        GradientDrawable track = new GradientDrawable();
        track.setColor(backgroundColor);
        track.setCornerRadius(radius);
        setBackground(track);
    }

    public void setMax(float max) {
        // A max of zero or below falls back to 100.
        this.max = max > 0 ? max : 100.0f;
        refresh();
    }

    public void setMax(int max) {
        setMax((float) max);
    }

    public void setProgress(float progress) {
        // Clamped to the range 0..max.
        this.progress = Math.max(0.0f, Math.min(progress, max));
        refresh();
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        refresh();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        drawBackground();
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the width change runs after the current layout pass, once getWidth returns the
        // new size.
        post(this::refresh);
    }

    private void refresh() {
        int width = getWidth();
        // Before the first layout the width is 0, so nothing is sized yet; onSizeChanged triggers
        // another refresh later.
        if (width == 0) return;
        drawProgress(layoutProgress, new GradientDrawable(), progress, max, width - padding * 2, progressColor, radius, false);
    }

    /** Colours the progress part and sizes it to progress/max of totalWidth. */
    public void drawProgress(LinearLayout layout, GradientDrawable progressDrawable, float progress, float max,
                             float totalWidth, int color, int radius, boolean isSecond) {
        progressDrawable.setColor(color);
        // The inner radius is reduced by half the padding, so the bar's curve follows the track's
        // curve.
        progressDrawable.setCornerRadius(Math.max(0, radius - padding / 2f));
        layout.setBackground(progressDrawable);
        float ratio = max / progress;
        LayoutParams lp = (LayoutParams) layout.getLayoutParams();
        // The width is totalWidth × progress / max. For example, max 100, progress 25 and
        // totalWidth 400 give a ratio of 4 and a width of 100 px. A progress of 0 gives width 0
        // directly instead of dividing by the infinite ratio.
        lp.width = progress <= 0 ? 0 : (int) (totalWidth / ratio);
        // The padding is used as the margin on every side, which is why refresh subtracts it twice
        // from the width.
        lp.setMargins(padding, padding, padding, padding);
        layout.setLayoutParams(lp);
    }
}
