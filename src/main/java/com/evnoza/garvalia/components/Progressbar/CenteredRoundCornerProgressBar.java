package com.evnoza.garvalia.components.Progressbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Make the progress center-out
 */
public class CenteredRoundCornerProgressBar extends RoundCornerProgressBar {
  public CenteredRoundCornerProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void drawProgress(LinearLayout layout, GradientDrawable progressDrawable,
      float progress, float max, float totalWidth, int color, int radius, boolean isSecond) {
    // The superclass lays out the bar first, and this method then only changes the horizontal
    // margins.
    super.drawProgress(layout, progressDrawable, progress, max, totalWidth, color, radius, isSecond);

    //center
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
    // The margin is the same on both sides, so the bar stays centred. For example, with totalWidth
    // 200, radius 10 and progress equal to max: (200 - 180 * 1) / 2 = 10, so each side is inset by
    // the radius.
    int padding = (int) ((totalWidth - (totalWidth - radius * 2) * (progress / max)) / 2.0f);
    lp.setMargins(padding, lp.topMargin, padding, lp.bottomMargin);

    layout.setLayoutParams(lp);
  }

  public CenteredRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CenteredRoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
