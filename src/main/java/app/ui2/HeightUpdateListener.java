package app.ui2;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/** Moves the ticket screen's emoji panel: the animated value is its bottom margin. */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TicketFragment fragment;
    public final int kind;
    public final RelativeLayout.LayoutParams params;

    public HeightUpdateListener(TicketFragment fragment, int kind, RelativeLayout.LayoutParams params) {
        this.fragment = fragment;
        this.kind = kind;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        params.bottomMargin = (int) ((Float) animator.getAnimatedValue()).floatValue();
        fragment.emojiContainer.setLayoutParams(params);
    }
}
