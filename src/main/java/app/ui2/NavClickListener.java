/*
 * Handles navigation clicks in a LessonDetailFragment: action 0 acts as the back button through
 * the activity, and any other action value opens the context dialog.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

import app.dialog.AlertBuilder;
import app.dialog.DialogCallback;

public final class NavClickListener implements View.OnClickListener {

    public final int action;
    public final LessonDetailFragment fragment;

    public NavClickListener(LessonDetailFragment lessonDetailFragment, int i) {
        action = i;
        fragment = lessonDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        LessonDetailFragment tfrag;
        switch (action) {
            case 0:
                tfrag = fragment;
                ((LaunchActivity) tfrag.getActivity()).onBackPressed();
                break;
            default:
                tfrag = fragment;
                // The dialog uses the context layout over an ab_shadow background with the
                // close.json animation. DialogCallback action 11 runs for the fragment when the
                // dialog is dismissed.
                AlertBuilder b = AlertBuilder.create((LaunchActivity)tfrag.getActivity());
                b.layoutId = R.layout.dialog_context_layout;
                b.setAnimation(90,80,80,"animations/close.json");
                b.backgroundColor = R.color.ab_shadow;
                b.onDismiss = new DialogCallback(11, tfrag);
                b.show(true);
                break;
        }
    }

}
