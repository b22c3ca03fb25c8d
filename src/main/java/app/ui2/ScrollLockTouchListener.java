/*
 * Blocks the host LaunchActivity's gesture while a finger is pressed, for one of several screens.
 * The mode says what target is: 0 is a SeasonFragment, 1 a ReadingFragment, 2 a MusicAdapter
 * (reached through its screen), 3 a MusicPlayerFragment and 4 a StoryPlayerFragment. A target of
 * any other type makes the cast throw ClassCastException. Every branch returns false, so the touch
 * is never consumed and the view still handles it as usual.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

/**
 * Touch listener that stops the activity's swipe gesture while a finger is down on a view, for
 * mode 0 to 4.
 */
public final class ScrollLockTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public ScrollLockTouchListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                SeasonFragment seasonFragment = (SeasonFragment) target;
                int i_index = SeasonFragment.INITIAL_INDEX;
                seasonFragment.getClass();
                // Action 0 is ACTION_DOWN, which clears gestureEnabled, and action 1 is ACTION_UP,
                // which sets it again. Moves and all other actions leave the flag as it is.
                if (event.getAction() == 0) {
                    ((LaunchActivity) seasonFragment.getActivity()).gestureEnabled = false;
                } else if (event.getAction() == 1) {
                    ((LaunchActivity) seasonFragment.getActivity()).gestureEnabled = true;
                }
                return false;
            case 1:
                ReadingFragment readingFragment = (ReadingFragment) target;
                int i_position = ReadingFragment.DEFAULT_POSITION;
                readingFragment.getClass();
                if (event.getAction() == 0) {
                    ((LaunchActivity) readingFragment.getActivity()).gestureEnabled = false;
                } else if (event.getAction() == 1) {
                    ((LaunchActivity) readingFragment.getActivity()).gestureEnabled = true;
                }
                return false;
            case 2:
                MusicAdapter musicAdapter = (MusicAdapter) target;
                musicAdapter.getClass();
                // Two separate ifs act the same as the else-if used in the other branches, since
                // one action cannot be both 0 and 1.
                if (event.getAction() == 0) {
                    ((LaunchActivity) musicAdapter.screen.getActivity()).gestureEnabled = false;
                }
                if (event.getAction() == 1) {
                    ((LaunchActivity) musicAdapter.screen.getActivity()).gestureEnabled = true;
                }
                return false;
            case 3:
                MusicPlayerFragment musicPlayerFragment = (MusicPlayerFragment) target;
                int i_index2 = MusicPlayerFragment.INITIAL_POSITION;
                musicPlayerFragment.getClass();
                if (event.getAction() == 0) {
                    ((LaunchActivity) musicPlayerFragment.getActivity()).gestureEnabled = false;
                } else if (event.getAction() == 1) {
                    ((LaunchActivity) musicPlayerFragment.getActivity()).gestureEnabled = true;
                }
                return false;
            case 4:
                StoryPlayerFragment storyPlayerFragment = (StoryPlayerFragment) target;
                int i_index3 = StoryPlayerFragment.INITIAL_STATE;
                storyPlayerFragment.getClass();
                if (event.getAction() == 0) {
                    ((LaunchActivity) storyPlayerFragment.getActivity()).gestureEnabled = false;
                } else if (event.getAction() == 1) {
                    ((LaunchActivity) storyPlayerFragment.getActivity()).gestureEnabled = true;
                }
                return false;
            // Unknown modes change nothing and leave the event to the view.
            default:
                return false;
        }
    }
}
