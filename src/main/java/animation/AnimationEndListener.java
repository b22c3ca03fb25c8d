package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.FragmentHolder;

/**
 * End of a screen animation of LaunchActivity. Kind 1, a pushed screen has slid in: its fragment is
 * told it is in front and the activity's transition is over.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final LaunchActivity activity;
    public final int kind;
    public final Object target;

    public AnimationEndListener(LaunchActivity activity, int kind, Object target) {
        this.activity = activity;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only kind 1 does anything; for any other kind the end of the animation passes without a
        // call.
        if (kind == 1) {
            FragmentHolder holder = (FragmentHolder) target;
            holder.fragment.onActivityReady(activity);
            // Cleared last, after the fragment has been told it is in front.
            activity.transitionInProgress = false;
        }
    }
}
