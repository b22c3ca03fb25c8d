/*
 * Handles a choice among six options in a dialog: each click first closes the dialog through the
 * controller and then reports the chosen option number to the lesson model. The controller is
 * stored as an ActionHost and cast back to AppController. The model must also be a DialogBinder,
 * or the cast throws ClassCastException.
 */
package app.ui2;

import android.view.View;

import app.dialog.AppController;
import app.dialog.ActionHost;

public final class DialogChoiceClickListener implements View.OnClickListener {

    public final int action;
    public final ActionHost dialog;
    public final LessonModel model;

    public DialogChoiceClickListener(AppController appController, LessonModel lessonModel, int i) {
        this.action = i;
        this.dialog = appController;
        this.model = lessonModel;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LessonModel lessonModel = this.model;
        ActionHost dialogBase = this.dialog;
        // The option number is the action code plus one for codes 0 to 4, so action 2 reports 3;
        // every other code, including 5 and negatives, reports 6.
        switch (i) {
            case 0:
                int i2 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialogBase).close();
                ((DialogBinder) lessonModel).onCategorySelected(1);
                return;
            case 1:
                int i3 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialogBase).close();
                ((DialogBinder) lessonModel).onCategorySelected(2);
                return;
            case 2:
                int i4 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialogBase).close();
                ((DialogBinder) lessonModel).onCategorySelected(3);
                return;
            case 3:
                int i5 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialogBase).close();
                ((DialogBinder) lessonModel).onCategorySelected(4);
                return;
            case 4:
                int i6 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialogBase).close();
                ((DialogBinder) lessonModel).onCategorySelected(5);
                return;
            default:
                int i7 = LeitnerSettingsFragment.DEFAULT_MODE;
                ((AppController) dialogBase).close();
                ((DialogBinder) lessonModel).onCategorySelected(6);
                return;
        }
    }
}
