/*
 * Animator update listener that applies each frame's animated value, cast to Integer, as the text
 * colour of three ThemeTextViews, so all three change colour in step.
 */
package app.ui2;

import android.animation.ValueAnimator;

import com.evnoza.garvalia.components.ThemeTextView;

public final class TextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
	private final ThemeTextView first, second, third;

	public TextColorUpdater(ThemeTextView firstView, ThemeTextView secondView, ThemeTextView thirdView) {
		first = firstView;
		second = secondView;
		third = thirdView;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		first.setTextColor((Integer)animator.getAnimatedValue());
		second.setTextColor((Integer)animator.getAnimatedValue());
		third.setTextColor((Integer)animator.getAnimatedValue());
	}
}
