package app.ui2;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

/** Moves the emoji panel of the ticket (kind 2) or translator (kind 3) screen: the animated value is its bottom margin. */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseFragment fragment;
    public final int kind;
    public final RelativeLayout.LayoutParams params;

    public HeightUpdateListener(BaseFragment fragment, int kind, RelativeLayout.LayoutParams params) {
        this.fragment = fragment;
        this.kind = kind;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Float values. The margin is truncated to whole pixels, so 12.9
        // becomes 12.
        params.bottomMargin = (int) ((Float) animator.getAnimatedValue()).floatValue();
        // Any kind other than 3 is treated as the ticket screen, so fragment must match kind or
        // the cast fails.
        if (kind == 3)
            ((TranslatorFragment) fragment).bottomSheet.setLayoutParams(params);
        else
            ((TicketFragment) fragment).emojiContainer.setLayoutParams(params);
    }
}
