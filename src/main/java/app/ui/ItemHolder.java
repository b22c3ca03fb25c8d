/*
 * Looks up the child views of one list row once, when the holder is created. LessonsAdapter can
 * then fill them in and show or hide them for each row kind without searching the view tree again.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import recycler.BaseViewHolder;

public final class ItemHolder extends BaseViewHolder {
    public final ImageButton actionButton;
    public final IcoView iconView;
    public final ThemeTextView infoView;
    public final ProgressBar progressBar;
    public final ThemeTextView statusView;
    public final ThemeTextView subtitleView;
    public final ThemeTextView detailView;
    public final ThemeTextView titleView;

    /**
     * LessonsAdapter builds this holder for both its section layout and its bookmark layout. For
     * section rows it reads only titleView and subtitleView.
     */
    public ItemHolder(View view) {
        super(view);
        CardView cardView = (CardView) view.findViewById(R.id.card_view);
        this.titleView = (ThemeTextView) view.findViewById(R.id.title);
        this.subtitleView = (ThemeTextView) view.findViewById(R.id.subtitle);
        this.infoView = (ThemeTextView) view.findViewById(R.id.info);
        this.detailView = (ThemeTextView) view.findViewById(R.id.details);
        this.statusView = (ThemeTextView) view.findViewById(R.id.status);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.actionButton = (ImageButton) view.findViewById(R.id.action_button);
        this.iconView = (IcoView) view.findViewById(R.id.view_icon);
    }
}
