/*
 * Holds a list cell's widgets (texts, icon, progress indicator, cards and divider lines) as public
 * fields. The constructor only passes the item view to BaseViewHolder, so each field stays null
 * until it is assigned.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class CellViewHolder extends BaseViewHolder {
    public LinearLayout container;
    public IcoView icon;
    public CircularProgressBar progressBar;
    public ShadowCardView shadowCard;
    public ThemeTextView captionText;
    public ThemeTextView subtitleText;
    public ThemeTextView titleText;
    public CardView cardView;
    public View topLine;
    public View bottomLine;

    public CellViewHolder(View view) {
        super(view);
    }
}
