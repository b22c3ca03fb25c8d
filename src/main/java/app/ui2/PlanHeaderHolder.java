/*
 * Holds the views of one plan header row as public fields that binding code assigns and reads
 * directly, with no logic of its own. The constructor only hands itemView to BaseViewHolder, so
 * every field starts null and must be looked up and assigned before any reader touches it. The
 * later field group gives other readers their own names to reach views in the same row.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class PlanHeaderHolder extends BaseViewHolder {

    public ShadowCardView cardView;
    public LinearLayout contentLayout;

    public View headerTopView;
    public View headerMiddleView;
    public View headerBottomView;

    public ImageView iconImage;
    public IcoView primaryIcon;
    public IcoView secondaryIcon;

    public ThemeTextView priceText;
    public ThemeTextView titleText;
    public ThemeTextView subtitleText;
    public ThemeTextView descriptionText;

    public ProgressBar loadingBar;
    public CircularProgressBar progressBar;

    public CardView summaryCardView;
    public View dividerView;

    /** The same views under the names the lesson screen's enter animation reads. */
    public ImageView coverImage, headerView;
    public ShadowCardView card;
    public ThemeTextView englishText, persianText;
    public IcoView badgeView, footerView, iconView, downloadButton;
    public ProgressBar downloadProgress;

    /**
     * Only passes itemView to the base class; no field is looked up here.
     */
    public PlanHeaderHolder(View itemView) {
        super(itemView);
    }
}
