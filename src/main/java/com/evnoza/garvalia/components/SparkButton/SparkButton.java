/*
 * Draws a toggle button made of three stacked child views: a centred icon, a ring drawn by
 * CircleView and eight dots drawn by DotsView. setChecked and the two image setters all go through
 * updateImage, which shows the active or inactive drawable for the current state. The wrapped
 * click listener flips the state first, plays the burst only on the way to checked, and then calls
 * the caller's listener. playAnimation drives the views' progress setters through ObjectAnimator
 * by property name, so the setter names must keep matching those strings.
 */
package com.evnoza.garvalia.components.SparkButton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.animation.MultiAnimatorListener;

/**
 * A like button: an image for the checked and one for the unchecked state; checking it plays a
 * burst (growing circle, spreading dots, icon bounce). A click flips the state, then runs the
 * listener.
 */
public class SparkButton extends FrameLayout {
    public final ImageView imageView;
    public final CircleView circleView;
    public final DotsView dotsView;
    public int activeImage;
    public int inactiveImage;
    public boolean checked;
    /**
     * The running burst is kept so that the next playAnimation can cancel it before starting a new
     * one.
     */
    public AnimatorSet animatorSet;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleView = new CircleView(context);
        dotsView = new DotsView(context);
        imageView = new ImageView(context);
        // The addView order is the drawing order: dots at the back, the ring over them, and the
        // icon on top.
        addView(dotsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(circleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 24 dp converted to pixels and truncated by the cast. For example, density 2.75 gives 66
        // px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(imageView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setActiveImage(int drawableRes) {
        activeImage = drawableRes;
        updateImage();
    }

    public void setInactiveImage(int drawableRes) {
        inactiveImage = drawableRes;
        updateImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    private void updateImage() {
        int res = checked ? activeImage : inactiveImage;
        // A resource id of 0 means no image was set for that state, so the icon keeps whatever it
        // showed before.
        if (res != 0) imageView.setImageResource(res);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // A null listener still gets a working toggle. Because the state flips before the listener
        // runs, isChecked inside onClick already returns the new state.
        super.setOnClickListener(v -> {
            setChecked(!checked);
            // Unchecking changes only the image and plays no burst.
            if (checked) playAnimation();
            if (listener != null) listener.onClick(v);
        });
    }

    public void playAnimation() {
        // Without the cancel, two sets would write the same properties at once and the ring and
        // dots would jump between them.
        if (animatorSet != null) animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // ObjectAnimator finds setOuterCircleRadiusProgress by this property name. Both radii
        // start at 0.1, where their difference is zero and CircleView draws nothing.
        ObjectAnimator outerAnimator = ObjectAnimator.ofFloat(circleView, "outerCircleRadiusProgress", 0.1f, 1.0f);
        outerAnimator.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator innerAnimator = ObjectAnimator.ofFloat(circleView, "innerCircleRadiusProgress", 0.1f, 1.0f);
        // The outer radius decelerates and the inner one accelerates, so the outer stays ahead.
        // The ring opens up, then thins until both reach 1.0 and it disappears.
        innerAnimator.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(
                outerAnimator,
                innerAnimator,
                ObjectAnimator.ofFloat(dotsView, "currentProgress", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(imageView, "scaleX", 0.2f, 1.0f),
                ObjectAnimator.ofFloat(imageView, "scaleY", 0.2f, 1.0f));
        // The 500 ms duration is set on the whole set, so it applies to all five animators.
        animatorSet.setDuration(500L);
        animatorSet.addListener(new MultiAnimatorListener(3, this));
        animatorSet.start();
    }

    /** A ring: filled to the outer radius, hollowed to the inner one. */
    public static class CircleView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float outer;
        float inner;

        public CircleView(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#FF5722"));
            // The ring is drawn as a single thick stroke around one circle, not as two filled
            // circles.
            paint.setStyle(Paint.Style.STROKE);
        }

        public void setOuterCircleRadiusProgress(float progress) {
            outer = progress;
            invalidate();
        }

        public void setInnerCircleRadiusProgress(float progress) {
            inner = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Both progress values are fractions of half the shorter side, so the ring stays
            // inside a non-square view.
            float max = Math.min(getWidth(), getHeight()) / 2f;
            float width = max * (outer - inner);
            // A zero or negative width happens at the very start and end of the burst, and also
            // when inner passes outer. In those cases nothing is drawn.
            if (width <= 0) return;
            paint.setStrokeWidth(width);
            // The stroke is centred on the radius, so half the width is subtracted to keep its
            // outer edge at max * outer. For example, with max 50, outer 0.8 and inner 0.3: width
            // 25, radius 40 - 12.5 = 27.5, and the ring covers 15 to 40 px.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * outer - width / 2f, paint);
        }
    }

    /** Eight dots moving out from the centre and shrinking. */
    public static class DotsView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float progress;

        public DotsView(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#FFC107"));
        }

        public void setCurrentProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn at progress 0 or 1, so the dots are gone once the burst ends.
            if (progress <= 0 || progress >= 1) return;
            float max = Math.min(getWidth(), getHeight()) / 2f;
            float r = max * progress;
            // The dots shrink as they move out. For example, with max 50 and progress 0.5, the
            // ring radius is 25 and each dot's radius is 50 * 0.12 * 0.5 = 3.
            float dot = max * 0.12f * (1 - progress);
            for (int i = 0; i < 8; i++) {
                // Steps of π/4 place the eight dots 45 degrees apart, starting from the right of
                // the centre.
                double a = i * Math.PI / 4;
                canvas.drawCircle((float) (getWidth() / 2f + r * Math.cos(a)), (float) (getHeight() / 2f + r * Math.sin(a)), dot, paint);
            }
        }
    }
}
