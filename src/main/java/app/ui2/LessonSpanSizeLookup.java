package app.ui2;

import recycler.GridSpanLookup;

/**
 * Items of type 1 take one of the two columns; every other type spans the full row.
 */
public final class LessonSpanSizeLookup extends GridSpanLookup {
    public final ProfileLoadCallback callback;

    public LessonSpanSizeLookup(ProfileLoadCallback profileFragment) {
        this.callback = profileFragment;
    }

    @Override
    public final int spanSize(int i) {
        return callback.fragment.cardAdapter.getItemType(i) != 1 ? 2 : 1;
    }
}
