/*
 * Draws a translucent disc and outline whose radius follows the live loudness of an audio session.
 * A Visualizer's waveform callback turns each capture into level and requests a redraw, and onDraw
 * maps level to the radius.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.graphics.Paint;
import android.view.View;

/**
 * A ring that swells with the loudness of an audio session: the music player's pulse circle.
 * The owner sets the paints and then the session with setPlayer.
 */
public class CircleView extends View {
    public int color;
    public Paint strokePaint;
    public Paint fillPaint;
    public int sessionId;
    /** Loudness 0..1 of the last capture. */
    public double level;
    public Visualizer visualizer;

    public CircleView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /** Listens to the session's waveform; without RECORD_AUDIO the ring stays still. */
    public void setPlayer(int sessionId) {
        this.sessionId = sessionId;
        // The previous Visualizer is released before a new one is made, so switching sessions does
        // not leave the old one capturing.
        release();
        try {
            visualizer = new Visualizer(sessionId);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    long sum = 0;
                    for (byte b : waveform) {
                        // Waveform bytes are unsigned 8-bit samples centred on 128, so this gives
                        // a signed value from -128 to 127.
                        int sample = (b & 0xff) - 128;
                        sum += (long) sample * sample;
                    }
                    // This is the root mean square of the samples relative to 128, doubled and
                    // capped at 1. Samples all at 160 give 32/128*2 = 0.5, and samples at 192 give
                    // 1.
                    level = waveform.length == 0 ? 0 : Math.min(1.0, Math.sqrt((double) sum / waveform.length) / 128.0 * 2);
                    postInvalidate();
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            visualizer = null;
        }
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokePaint == null || fillPaint == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        float inner = max * 0.6f;
        // The radius moves between 60% and 100% of the half-size. With a half-size of 100 and a
        // level of 0.5, it is 80.
        float radius = (float) (inner + (max - inner) * level);
        fillPaint.setColor(color);
        // The alpha is set after setColor because setColor replaces the whole colour, alpha
        // included.
        fillPaint.setAlpha(40);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(max * 0.04f);
        canvas.drawCircle(cx, cy, radius - max * 0.02f, strokePaint);
    }
}
