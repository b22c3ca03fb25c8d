/*
 * Groups the views of one result row as public fields on a BaseViewHolder, where an adapter can
 * fill and read them.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evnoza.garvalia.components.Progressbar.RoundCornerProgressBar;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class ResultViewHolder extends BaseViewHolder {
    public LottieAnimationView loadingAnimation;
    public ThemeTextView countText;
    public LinearLayout container, row1, row2, row3;
    public ThemeTextView titleText;
    public ThemeTextView subtitleText;
    public ThemeTextView nameText;
    public ThemeTextView descriptionText;
    public RoundCornerProgressBar progressBar;
    public View divider;

    /**
     * Only passes itemView to BaseViewHolder, so every view field stays null until it is assigned
     * after construction.
     */
    public ResultViewHolder(View itemView) {
        super(itemView);
    }
}
