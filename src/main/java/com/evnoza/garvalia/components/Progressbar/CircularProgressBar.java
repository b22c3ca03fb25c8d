/*
 * Draws a progress ring in onDraw. The faint full circle and the progress arc use one Paint and
 * one colour and differ only in alpha. setProgress clamps the value to 0..100 and redraws.
 * setBackgroundColor and setColor both change the ring colour rather than the view's background.
 */
package com.evnoza.garvalia.components.Progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage (0 to 100): a faint full circle and, over it clockwise from the top,
 * an arc for the progress. setBackgroundColor sets the ring's colour.
 */
public class CircularProgressBar extends View {
    public float progress;
    public int color = Color.parseColor("#25ae88");
    public float strokeWidth;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF oval = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 3 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        // For example, 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0.0f, Math.min(100.0f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        // Inset by half the stroke width, so the ring's stroke stays inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // setColor also resets the alpha, so the alpha must be set after it.
        paint.setAlpha(60);
        canvas.drawOval(oval, paint);
        paint.setAlpha(255);
        // Sweeps clockwise from the top; a progress of 25 gives a 90° arc.
        canvas.drawArc(oval, -90.0f, 360.0f * progress / 100.0f, false, paint);
    }
}
