/*
 * Wraps the screen's adapter in a CycleAdapter that reports count × LAPS × 2 pages and maps each
 * position back with position % count. The pager then starts in the middle, so the user can swipe
 * far in either direction. getAdapter returns the caller's adapter, not the wrapper, and
 * setCurrentItem turns a real page index into a position in the current lap, so callers work only
 * with real indices. With zero pages or one page there is no cycling.
 */
package com.evnoza.garvalia.components.ImageViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages round in a circle: the adapter's pages repeat in both directions.
 * getRealItem() is the page of the adapter shown, getAdapter() the adapter the screen set.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {
    /** Laps of the adapter's pages on each side of the start. */
    static final int LAPS = 500;

    /**
     * The caller's adapter. It is null until setAdapter is called, which makes realCount return 0.
     */
    PagerAdapter realAdapter;

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new CycleAdapter(adapter));
        // The super call takes an absolute position and skips this class's index translation. With
        // 3 pages it starts at 1500, which is page 0 of lap 500.
        if (adapter != null) super.setCurrentItem(startItem(), false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    private int realCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private int startItem() {
        // With a single page the pager starts at 0 and nothing repeats.
        return realCount() > 1 ? realCount() * LAPS : 0;
    }

    public int getRealItem() {
        int count = realCount();
        // For example, with 3 pages at position 1501 this returns page 1.
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    /** Moves to the adapter's page item in the current lap. */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = realCount();
        // Only indices below count are treated as real pages; any other value passes through as an
        // absolute position. For example, with 3 pages at position 1501, item 2 becomes 1501 - 1 +
        // 2 = 1502.
        if (count > 1 && item < count) item = getCurrentItem() - getRealItem() + item;
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** The interpolator of the paging scroll. */
    public void setInterpolator(Interpolator interpolator) {
        // Replaces ViewPager's private mScroller field by reflection. If that field cannot be
        // found or set, the exception is swallowed.
        try {
            java.lang.reflect.Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), interpolator));
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Paging keeps the default scroll curve.
        }
    }

    /** Repeats the wrapped adapter's pages LAPS times each way. */
    static final class CycleAdapter extends PagerAdapter {
        final PagerAdapter real;

        CycleAdapter(PagerAdapter real) {
            this.real = real;
            // Forwards change notices from the real adapter, so the pager sees them.
            real.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        int index(int position) {
            int count = real.getCount();
            // An empty adapter maps every position to 0, so there is no division by zero.
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            // For example, 3 pages gives 3 × 500 × 2 = 3000; a count of 0 or 1 is returned
            // unchanged.
            return count > 1 ? count * LAPS * 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, index(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, index(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so each data change rebuilds the shown pages
            // instead of keeping old views at repeated positions.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            real.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            real.finishUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The real adapter receives the real index, not the cycled position.
            real.setPrimaryItem(container, index(position), object);
        }

        @Override
        public Parcelable saveState() {
            return real.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            real.restoreState(state, loader);
        }
    }
}
