/*
 * Animates the seven history bars of an AlarmSettingsFragment together. On each frame it reads the
 * animator's integer value as a percentage and sets every bar's layout height to that share of the
 * bar's own target height. The seven targets are fixed at construction, in bar order 1 to 7. The
 * animator must produce Integer values, because getAnimatedValue is cast directly and any other
 * type throws ClassCastException.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class HeightAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int firstHeight;
    public final int secondHeight;
    public final int thirdHeight;
    public final int fourthHeight;
    public final int fifthHeight;
    public final int sixthHeight;
    public final int seventhHeight;
    public final AlarmSettingsFragment fragment;

    public HeightAnimationListener(AlarmSettingsFragment alarmSettingsFragment, int firstHeight, int secondHeight, int thirdHeight, int fourthHeight, int fifthHeight, int sixthHeight, int seventhHeight) {
        this.fragment = alarmSettingsFragment;
        this.firstHeight = firstHeight;
        this.secondHeight = secondHeight;
        this.thirdHeight = thirdHeight;
        this.fourthHeight = fourthHeight;
        this.fifthHeight = fifthHeight;
        this.sixthHeight = sixthHeight;
        this.seventhHeight = seventhHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        AlarmSettingsFragment alarmSettingsFragment = this.fragment;
        // Treated as a percentage from 0 to 100. At 0 every bar is flat, and at 100 each bar
        // reaches its full target height.
        int dM = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams bar1LParams = alarmSettingsFragment.historyBar1.getLayoutParams();
        ViewGroup.LayoutParams bar2LParams = alarmSettingsFragment.historyBar2.getLayoutParams();
        ViewGroup.LayoutParams bar3LParams = alarmSettingsFragment.historyBar3.getLayoutParams();
        ViewGroup.LayoutParams bar4LParams = alarmSettingsFragment.historyBar4.getLayoutParams();
        ViewGroup.LayoutParams bar5LParams = alarmSettingsFragment.historyBar5.getLayoutParams();
        ViewGroup.LayoutParams bar6LParams = alarmSettingsFragment.historyBar6.getLayoutParams();
        ViewGroup.LayoutParams bar7LParams = alarmSettingsFragment.historyBar7.getLayoutParams();

        // Multiplying before dividing keeps precision, and integer division truncates. For
        // example, a target of 240 at dM 50 gives 120, and a target of 35 at dM 33 gives 1155 /
        // 100 = 11.
        bar1LParams.height = (firstHeight * dM) / 100;
        bar2LParams.height = (secondHeight * dM) / 100;
        bar3LParams.height = (thirdHeight * dM) / 100;
        bar4LParams.height = (fourthHeight * dM) / 100;
        bar5LParams.height = (fifthHeight * dM) / 100;
        bar6LParams.height = (sixthHeight * dM) / 100;
        bar7LParams.height = (seventhHeight * dM) / 100;

        // Changing the height field alone does not relayout the view. Passing the params back
        // through setLayoutParams requests a new layout pass so the bar is redrawn at its new
        // height.
        alarmSettingsFragment.historyBar1.setLayoutParams(bar1LParams);
        alarmSettingsFragment.historyBar2.setLayoutParams(bar2LParams);
        alarmSettingsFragment.historyBar3.setLayoutParams(bar3LParams);
        alarmSettingsFragment.historyBar4.setLayoutParams(bar4LParams);
        alarmSettingsFragment.historyBar5.setLayoutParams(bar5LParams);
        alarmSettingsFragment.historyBar6.setLayoutParams(bar6LParams);
        alarmSettingsFragment.historyBar7.setLayoutParams(bar7LParams);
    }
}
