/*
 * Dismiss handler that picks its action by kind: 0 finishes the target dictionary activity, 1
 * clears the target launch activity's wasPaused flag, and any other value turns off the target
 * fragment's mic button, but only when that fragment's dialog adapter has selectedSpeaker equal to
 * -1.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.evnoza.garvalia.AlertDictionaryActivity;
import com.evnoza.garvalia.LaunchActivity;

import app.ui2.LessonDialogsFragment;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    /**
     * Cast in onDismiss to a type chosen by kind, so the object passed in must match that kind or
     * a ClassCastException is thrown.
     */
    public final Object target;

    public DismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface di) {
        switch (kind) {
            // Close the dictionary activity once its dialog is dismissed.
            case 0:
                int flag = AlertDictionaryActivity.state;
                ((AlertDictionaryActivity) target).finish();
                break;
            case 1:
                ((LaunchActivity) target).wasPaused = false;
                break;
            default:
                app.ui2.LessonDialogsFragment fragment = (app.ui2.LessonDialogsFragment) target;
                if (fragment.dialogAdapter.selectedSpeaker == -1) {
                    fragment.micButton.setActive(false);
                }
                break;
        }
    }
}
