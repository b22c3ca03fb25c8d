/*
 * Animator update listener that dispatches on a fixed id. With id 0, each frame's animated value
 * is cast to Integer and applied to the owner CardView's background, and any other id ignores
 * updates.
 */
package app.ui2;

import android.animation.ValueAnimator;

import androidx.cardview.widget.CardView;


/**
 * id 0 animates a CardView background colour as an Integer.
 */
public final class AnimatedValueUpdater implements ValueAnimator.AnimatorUpdateListener {
	private final Object owner;
	private final int id;

	public AnimatedValueUpdater(int id, Object obj) {
		this.id = id;
		owner = obj;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		switch (id) {
		case 0:
			((CardView)owner).setCardBackgroundColor((Integer)animator.getAnimatedValue());
			break;
		}
	}
}
