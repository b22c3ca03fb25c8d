/*
 * Corrects typed numbers in the quiz settings fields: mode 0 passes the count field to
 * clampAndSaveCount, other modes pass the page field to clampAndSavePage. When the returned value
 * differs and is not 0, the field is rewritten with it and the cursor moved to its end. Text that
 * is not a number is ignored, as are any exceptions from the fragment.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

public final class RangeTextWatcher implements TextWatcher {

    public final int mode;

    public final QuizSettingsFragment owner;

    public RangeTextWatcher(QuizSettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                try {
                    int value = Integer.parseInt(editable.toString());
                    int defaultState = QuizSettingsFragment.DEFAULT_STATE;
                    int clamped = this.owner.clampAndSaveCount(value);
                    // A result of 0 never overwrites the field, so the user's text stays while
                    // clampAndSave still ran.
                    if (clamped != value && clamped != 0) {
                        this.owner.countInput.setText(clamped + "");
                        // Rewriting the field fires this watcher again with the clamped text.
                        this.owner.countInput.setSelection(String.valueOf(clamped).length());
                    }
                    return;
                } catch (Exception unused) {
                }
                return;
            default:
                try {
                    int value = Integer.parseInt(editable.toString());
                    int defaultState = QuizSettingsFragment.DEFAULT_STATE;
                    int clamped = this.owner.clampAndSavePage(value);
                    if (clamped != value && clamped != 0) {
                        this.owner.pageInput.setText(clamped + "");
                        this.owner.pageInput.setSelection(String.valueOf(clamped).length());
                    }
                    return;
                } catch (Exception unused) {
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
