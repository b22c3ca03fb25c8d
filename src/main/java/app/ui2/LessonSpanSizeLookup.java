/*
 * Gives grid spans for the profile list: items whose view type is 1 take one span, and every other
 * type takes two.
 */
package app.ui2;

import androidx.recyclerview.widget.GridLayoutManager;

public final class LessonSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final ProfileLoadCallback callback;

    public LessonSpanSizeLookup(ProfileLoadCallback profileFragment) {
        this.callback = profileFragment;
    }

    @Override
    public final int getSpanSize(int i) {
        return callback.fragment.mAdapter.getItemViewType(i) != 1 ? 2 : 1;
    }
}
