/*
 * Applies each frame of a ValueAnimator to a LessonDetailFragment's header, and kind chooses the
 * effect: kinds 0 and 2 resize the app bar, kind 1 recolours the header views, and any other kind
 * slides the cover card. The animator's values must match the kind, Integer for 0 to 2 and Float
 * otherwise, because each branch casts getAnimatedValue directly.
 */
package app.ui2;

import android.animation.ValueAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HeaderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final LessonDetailFragment target;

    public HeaderAnimationListener(LessonDetailFragment lessonDetailFragment, int i) {
        kind = i;
        target = lessonDetailFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        LessonDetailFragment targetFragment = target;
        switch(kind) {
          case 0: {
            // Width -1 is MATCH_PARENT, and the animated value becomes the app bar height in
            // pixels; fresh params are set on every frame.
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1, (Integer)valueAnimator.getAnimatedValue());
            targetFragment.appBar.setLayoutParams(layoutParams);
            break;
          }
          case 1:
          {
            targetFragment.cardView.setBackgroundColor((Integer)valueAnimator.getAnimatedValue());
            targetFragment.coordinator.setBackgroundColor((Integer)valueAnimator.getAnimatedValue());
            targetFragment.appBar.setBackgroundColor((Integer)valueAnimator.getAnimatedValue());
            targetFragment.collapsingToolbar.setBackgroundColor((Integer)valueAnimator.getAnimatedValue());
            break;
          }
          case 2: {
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1, (Integer)valueAnimator.getAnimatedValue());
            targetFragment.appBar.setLayoutParams(layoutParams);
            break;
          }
          default:
            targetFragment.coverCard.setTranslationY((Float)valueAnimator.getAnimatedValue());
            break;
        }
    }
}
