/*
 * Turns taps on a vocabulary page into a delayed action: action 0 serves VocabularyFragment2 and
 * any other value serves VocabularyFragment. On ACTION_DOWN it saves a counter. On ACTION_UP, if
 * that counter is unchanged, it increments the fragment's page counter and posts runIfCurrent with
 * the new value. runIfCurrent acts only if the counter still holds that value, so a newer tap
 * overrides one still pending.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import app.callbacks.ViewCallbacks;
import app.model.AudioTrack;
import app.model.VocabularyWord;

public final class TouchSelectListener implements View.OnTouchListener {
    public final int action;
    public final BaseFragment owner;
    /**
     * Counter value captured on ACTION_DOWN and compared on ACTION_UP.
     */
    public int savedValue;

    public TouchSelectListener(int action, BaseFragment owner) {
        this.action = action;
        this.owner  = owner;
    }

    public void runIfCurrent(int check) {
        switch (action) {
            case 0:
                VocabularyFragment2 fragment2 = (VocabularyFragment2) owner;
                // Taps that post 1 then 2 leave pageIndex at 2, so the run carrying 1 does nothing
                // and only the run carrying 2 acts.
                if (fragment2.pageIndex == check) {
                    AudioTrack item2 = (AudioTrack) fragment2.wordList.get(fragment2.wordPager.getRealItem());
                    // Skipped while animating; the flag stays true until something else clears it.
                    if (! fragment2.animating) {
                        fragment2.animating = true;
                        int requestId = ++ fragment2.requestCounter;
                        fragment2.pageTasks.post(new ViewCallbacks(fragment2, 7, item2), requestId);
                    }
                }
                break;
            default:
                VocabularyFragment fragment3 = (VocabularyFragment) owner;
                if (fragment3.pageCounter == check) {
                    VocabularyWord item3 = (VocabularyWord) fragment3.vocabularyItems.get(fragment3.viewPager.getRealItem());
                    // A null word at the current pager position is skipped.
                    if (item3 != null)
                        fragment3.scheduleSpeak(item3.getWord());
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (action) {
            case 0:
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    savedValue = ((VocabularyFragment2) owner).loadCounter;
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // If loadCounter changed between press and release, the tap is dropped; other
                    // touch actions are ignored.
                    if (savedValue == ((VocabularyFragment2) owner).loadCounter)
                        ((VocabularyFragment2) owner).loadTasks.post(this::runIfCurrent, ++ ((VocabularyFragment2) owner).pageIndex);
                }
                break;
            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    savedValue = ((VocabularyFragment) owner).lastPosition;
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (savedValue == ((VocabularyFragment) owner).lastPosition)
                        ((VocabularyFragment) owner).secondaryRunner.post(this::runIfCurrent, ++ ((VocabularyFragment) owner).pageCounter);
                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
