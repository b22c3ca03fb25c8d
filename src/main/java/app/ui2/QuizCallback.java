/*
 * Receives dialog and loader results for the quiz settings screen and acts only when its mode
 * matches the callback: mode 0 handles a picked total and load failures, mode 1 handles the limit
 * check and loaded quizzes. Some results schedule a TaskRunnable on the main thread after 3000 ms:
 * failure in mode 0 (code 6) and a passed limit check in mode 1 (code 7). Loaded quizzes are
 * shuffled only on the screen's first load, then passed to a new QuizFragment.
 */
package app.ui2;

import android.os.Bundle;

import com.evnoza.garvalia.LaunchActivity;

import app.api.AppUtils;
import app.callback.DialogCallback;
import app.model.QuizItem;

import java.util.ArrayList;
import java.util.Collections;

public final class QuizCallback extends DialogCallback {

    public final int mode;

    public final QuizSettingsFragment owner;

    public QuizCallback(QuizSettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // DialogCallback
    public final void onValueSet(int value) {
        switch (this.mode) {
            case 0:
                QuizSettingsFragment fragment = this.owner;
                // The count is stored on the fragment before the page count is recomputed, since
                // updatePageCount may read it.
                fragment.totalQuizCount = value;
                fragment.totalCountText.setText(AppUtils.getFormattedString(2131820906, Integer.valueOf(value)));
                fragment.updatePageCount();
                return;
            default:
                return;
        }
    }

    @Override // DialogCallback
    public final void onResult(boolean limitExceeded) {
        switch (this.mode) {
            case 1:
                QuizSettingsFragment fragment = this.owner;
                // Over the limit the toolbar action is re-enabled so the user can try again;
                // otherwise the follow-up runs after 3000 ms and the action stays as it was.
                if (limitExceeded) {
                    fragment.showErrorToast("\u062a\u0639\u062f\u0627\u062f \u0622\u0632\u0645\u0648\u0646 \u0647\u0627 \u0627\u0632 \u0633\u0642\u0641 \u0645\u062c\u0627\u0632 \u0628\u06cc\u0634\u062a\u0631 \u0634\u062f\u0647\u060c \u0644\u0637\u0641\u0627 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0622\u0632\u0645\u0648\u0646 \u0631\u0627 \u062a\u0647\u06cc\u06cc\u0647 \u06a9\u0646\u06cc\u062f");
                    fragment.toolbarAction.setEnabled(true);
                    return;
                }
                AppUtils.runOnMainThreadDelayed((LaunchActivity) fragment.getActivity(), new TaskRunnable(7, this), 3000L);
                return;
            default:
                return;
        }
    }

    @Override // DialogCallback
    public final void onQuizLoaded(ArrayList list) {
        switch (this.mode) {
            case 1:
                QuizSettingsFragment fragment = this.owner;
                fragment.toolbarAction.setEnabled(true);
                // An empty list pushes nothing, though the toolbar action has already been
                // re-enabled.
                if (list.size() == 0) {
                    return;
                }
                // Question order and the options of type 3 items are shuffled only on the first
                // load; later loads keep the list order.
                if (fragment.firstLoad) {
                    Collections.shuffle(list);
                    for (int i = 0; i < list.size(); i++) {
                        if (((QuizItem) list.get(i)).type == 3) {
                            Collections.shuffle(((QuizItem) list.get(i)).options);
                        }
                    }
                }
                // Cleared after the shuffle check, so every later load of this screen skips
                // shuffling.
                fragment.firstLoad = false;
                Bundle bundle2 = new Bundle();
                bundle2.putInt("category", 0);
                ((LaunchActivity) fragment.getActivity()).pushFragment(new QuizFragment(bundle2, list), true);
                return;
            default:
                return;
        }
    }

    @Override // DialogCallback
    public final void onFailed() {
        switch (this.mode) {
            case 0:
                AppUtils.runOnMainThreadDelayed((LaunchActivity) this.owner.getActivity(), new TaskRunnable(6, this), 3000L);
                return;
            default:
                return;
        }
    }
}
