/*
 * Holds a lesson row's container, title and justified subtitle views; the constructor only passes
 * the view to the base holder and leaves all three fields null.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;

import com.evnoza.garvalia.components.JustifiedTextView;
import com.evnoza.garvalia.components.ThemeTextView;

public final class LessonViewHolder extends recycler.BaseViewHolder {
    public LinearLayout container;
    public ThemeTextView titleView;
    public JustifiedTextView subtitleView;

    public LessonViewHolder(View view) {
        super(view);
    }
}
