/*
 * Holds references to the views of one lesson item row: cards, divider, two icons, three texts,
 * overlay and progress bar. The constructor only passes the item view to BaseViewHolder, so every
 * field stays null until assigned elsewhere.
 */
package app.ui2;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.Progressbar.CircularProgressBar;
import com.evnoza.garvalia.components.ShadowCardView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class LessonItemViewHolder extends BaseViewHolder
{
    public View container;
    public CardView cardView;
    public ShadowCardView shadowCard;
    public View divider;
    public IcoView leftIcon, rightIcon;
    public ThemeTextView statusText;
    public ThemeTextView titleText;
    public ThemeTextView subtitleText;
    public View overlay;
    public CircularProgressBar progressBar;


    public LessonItemViewHolder(View itemView)
    {
        super(itemView);
    }
}
