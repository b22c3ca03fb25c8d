package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.evnoza.garvalia.LaunchActivity;

import app.api.ApiClient;
import app.api.AppUtils;
import com.evnoza.garvalia.R;

import app.model.LocalizedPair;
import app.ui2.LevelPagerFragment;
import app.ui2.OnboardingFragment;

/**
 * Page changes of the two ViewPager2 screens. Kind 2: the intro; its button reads "next" until the
 * last slide, where it finishes the intro. Kind 3: the level pager; the shown level's titles, header
 * images and lessons follow the page, and the drawer swipe works only on the first level.
 */
public final class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object owner;

    public PageChangeCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 2: {
                OnboardingFragment fragment = (OnboardingFragment) this.owner;
                // Positions 0 to 4 read next and 5 onwards read start, so the last slide must be
                // at index 5.
                fragment.actionButton.setText(AppUtils.getString2(position < 5 ? R.string.intro_next : R.string.intro_start));
                break;
            }
            default: {
                LevelPagerFragment fragment = (LevelPagerFragment) this.owner;
                // pageIndex is set first, so the steps below and anything they trigger see the new
                // page.
                fragment.pageIndex = position;
                LaunchActivity activity = (LaunchActivity) fragment.getActivity();
                // The activity can be gone while the fragment is torn down; the drawer swipe works
                // only on page 0.
                if (activity != null) {
                    activity.swipeEnabled = position == 0;
                }
                // levels needs an entry for every page, and each must be a LocalizedPair.
                LocalizedPair level = (LocalizedPair) fragment.levels.get(position);
                fragment.primaryTitle.setText(level.getName());
                fragment.primarySubtitle.setText(level.getDescription());
                fragment.secondaryTitle.setText(level.getName());
                fragment.secondarySubtitle.setText(level.getDescription());
                ApiClient.loadImage(fragment.levelImageUrl(position), fragment.centerImage);
                // The neighbour images ask for position + 1 and position - 1, which fall outside
                // the list on the last and first pages; levelImageUrl must accept both.
                ApiClient.loadImage(fragment.levelImageUrl(position + 1), fragment.nextImage);
                ApiClient.loadImage(fragment.levelImageUrl(position - 1), fragment.prevImage);
                LevelPagerFragment.loadLessons(fragment, position);
                break;
            }
        }
    }
}
