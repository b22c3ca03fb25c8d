/*
 * Drives the expansion of a lesson card into a full-screen detail view as a ValueAnimator update
 * listener. On each frame it reads the animated progress and interpolates the reference card, the
 * background card and three text views from start values captured at construction toward targets
 * taken from the owner's screen width and height. Each frame depends only on the current progress
 * and those captured values, so the animator alone decides the order and direction of frames.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.ThemeTextView;

import app.api.AppUtils;

public final class LessonCardAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final LessonDetailFragment owner;
    public final CardView topCard;
    public final CardView card;
    public final ThemeTextView firstView;
    public final ThemeTextView secondView;
    public final ThemeTextView thirdView;
    /**
     * Scale of the reference card at the start; it grows linearly to 1 by progress 100.
     */
    public final float startScale;
    /**
     * Start offset of the reference card; both offsets fall linearly to 0, so startX 200 gives X
     * 150 at progress 25.
     */
    public final float startX;
    public final float startY;
    /**
     * Only element 1 is read, as the background card's Y at the start.
     */
    public final int[] startBounds;
    public final float endScaleX;
    public final float endScaleY;
    /**
     * When true, the text views are anchored vertically at half the screen width instead of half
     * the screen height.
     */
    public final boolean centerAligned;
    /**
     * Start positions of the three text views, x at index 0 and y at index 1.
     */
    public final int[] firstPosition;
    public final int[] secondPosition;
    public final int[] thirdPosition;

    public LessonCardAnimator(LessonDetailFragment owner, CardView topCard, CardView card, ThemeTextView firstView, ThemeTextView secondView, ThemeTextView thirdView, float startScale, float startX, float startY, int[] startBounds, float endScaleX, float endScaleY, boolean centerAligned, int[] firstPosition, int[] secondPosition, int[] thirdPosition) {
        this.owner = owner;
        this.topCard = topCard;
        this.card = card;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.startScale = startScale;
        this.startX = startX;
        this.startY = startY;
        this.startBounds = startBounds;
        this.endScaleX = endScaleX;
        this.endScaleY = endScaleY;
        this.centerAligned = centerAligned;
        this.firstPosition = firstPosition;
        this.secondPosition = secondPosition;
        this.thirdPosition = thirdPosition;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int defaultIndex = LessonDetailFragment.DEFAULT_INDEX;
        LessonDetailFragment owner = this.owner;
        owner.getClass();
        // progress runs from 0 to 100
        float progress = (Float) animator.getAnimatedValue();
        // At progress 0 no view is touched, so the views keep the state they had before the first
        // frame.
        if (progress != 0.0F) {
            CardView referenceCard = this.card;
            // The top card's corners shrink from 16dp to none, so at progress 50 they are 8dp.
            float cornerRadius = (100.0F - progress) * AppUtils.dpToPixels(16.0F) / 100.0F;
            CardView backgroundCard = this.topCard;
            backgroundCard.setRadius(cornerRadius);
            // All five views are set fully opaque on every non-zero frame.
            backgroundCard.setAlpha(1.0F);
            referenceCard.setAlpha(1.0F);
            ThemeTextView firstView = this.firstView;
            firstView.setAlpha(1.0F);
            ThemeTextView secondView = this.secondView;
            secondView.setAlpha(1.0F);
            ThemeTextView thirdView = this.thirdView;
            thirdView.setAlpha(1.0F);
            float scale = (1.0F - startScale) * progress / 100.0F + startScale;
            referenceCard.setScaleX(scale);
            referenceCard.setScaleY(scale);
            referenceCard.setX(startX - startX * progress / 100.0F);
            referenceCard.setY(startY - startY * progress / 100.0F);
            float screenCenterX = owner.screenWidth / 2.0F;
            // The reference card's corner radius shrinks from half the screen width to 0.
            referenceCard.setRadius(screenCenterX - screenCenterX * progress / 100.0F);
            int[] startBounds = this.startBounds;
            float boundsY = startBounds[1];
            float screenCenterY = owner.screenHeight / 2.0F;
            // The background card slides from startBounds[1] to the vertical screen center, while
            // its scale moves from 1 to endScaleX and endScaleY.
            backgroundCard.setY((screenCenterY - boundsY) * progress / 100.0F + boundsY);
            backgroundCard.setScaleX((this.endScaleX - 1.0F) * progress / 100.0F + 1.0F);
            backgroundCard.setScaleY((this.endScaleY - 1.0F) * progress / 100.0F + 1.0F);
            // Anchor for all three text targets: the first view ends 23dp above it, the second
            // 28dp below it and the third 67dp below it.
            float secondaryTextY = centerAligned ? screenCenterX : screenCenterY;
            // each text view moves from its start position to its place on the expanded card
            float firstStartX = firstPosition[0] - (firstView.getMeasuredWidth() / 2.0F) * 0.53F;
            float firstStartY = firstPosition[1] - (firstView.getMeasuredHeight() / 2.0F) * 0.47F;
            float firstTargetX = (screenCenterX - (firstView.getMeasuredWidth() / 2.0F)) - 1.0F;
            float firstTargetY = (secondaryTextY - AppUtils.dpToPixels(23.0F)) - 1.0F;
            float firstScale = 0.53F * progress / 100.0F + 0.47F;
            // The scale is interpolated twice, which eases it in. At progress 50, firstScale is
            // 0.735 and the applied value is 0.735 + 0.265 × 0.5 = 0.8675; both reach 1 at
            // progress 100.
            float firstScaleValue = (((1.0F - firstScale) * progress) / 100.0F) + firstScale;
            firstView.setScaleX(firstScaleValue);
            firstView.setScaleY(firstScaleValue);
            firstView.setX((firstTargetX - firstStartX) * progress / 100.0F + firstStartX);
            firstView.setY((firstTargetY - firstStartY) * progress / 100.0F + firstStartY);
            float secondStartX = secondPosition[0] - (secondView.getMeasuredWidth() / 2.0F) * 0.385F;
            float secondStartY = secondPosition[1] - (secondView.getMeasuredHeight() / 2.0F) * 0.385F;
            float secondTargetX = screenCenterX - (secondView.getMeasuredWidth() / 2.0F);
            float secondTargetY = AppUtils.dpToPixels(28.0F) + secondaryTextY - 1.0F;
            // Same eased growth as the first view, from 0.615 to 1.
            float secondScale = 0.385F * progress / 100.0F + 0.615F;
            float secondScaleValue = (((1.0F - secondScale) * progress) / 100.0F) + secondScale;
            secondView.setScaleX(secondScaleValue);
            secondView.setScaleY(secondScaleValue);
            secondView.setX((secondTargetX - secondStartX) * progress / 100.0F + secondStartX);
            secondView.setY((secondTargetY - secondStartY) * progress / 100.0F + secondStartY);
            float thirdStartX = thirdPosition[0] - (thirdView.getMeasuredWidth() / 2.0F) * 0.25F;
            float thirdStartY = thirdPosition[1] - (thirdView.getMeasuredHeight() / 2.0F) * 0.25F;
            float thirdTargetX = (screenCenterX - (thirdView.getMeasuredWidth() / 2.0F)) - 1.0F;
            float thirdTargetY = secondaryTextY + AppUtils.dpToPixels(67.0F);
            // The third view's scale is linear only, from 0.75 to 1, and the same 0.25 factor
            // offsets its start point.
            float finalScale = 0.25F * progress / 100.0F + 0.75F;
            thirdView.setScaleX(finalScale);
            thirdView.setScaleY(finalScale);
            thirdView.setX((thirdTargetX - thirdStartX) * progress / 100.0F + thirdStartX);
            thirdView.setY((thirdTargetY - thirdStartY) * progress / 100.0F + thirdStartY);
        }
    }
}
