/*
 * Holds the views of one music row; MusicAdapter's onCreateViewHolder fills every field right
 * after construction, so all of them are null until then.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ThemeTextView;

public final class MusicItemHolder extends BaseItemHolder {
    /**
     * Shown only for null rows, where it takes the place of the cover and the side buttons.
     */
    public View addButton;
    public IcoView actionIcon;
    /**
     * Shown instead of actionIcon while a download for this row is pending.
     */
    public ProgressBar actionProgress;
    public IcoView addedIcon;
    public ImageView coverImage;
    public CardView cardView;
    public ThemeTextView detailText;
    public ThemeTextView emptyLabel;
    public LinearLayout rowLayout;
    public View rightButton;
    public View leftButton;
    public CircularProgressBar progressRing;
    public ThemeTextView subtitleText;
    public ThemeTextView titleText;
    public View placeholderView;

    public MusicItemHolder(View view) {
        super(view);
    }
}
