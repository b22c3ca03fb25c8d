/*
 * Moves focus along a row of code-entry fields as the user types. Each field has its own watcher
 * that carries the field's position; once that field holds any text, focus jumps to the next view
 * found downward, and the fifth field hides the soft keyboard instead.
 */
package app.ui2;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnoza.garvalia.LaunchActivity;

public final class FocusTextWatcher implements TextWatcher {

    public final PhoneLoginFragment fragment;
    public final int actionId;

    public FocusTextWatcher(PhoneLoginFragment fragment, int actionId) {
        this.fragment = fragment;
        this.actionId = actionId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing a field leaves focus where it is, so deleting never moves focus back. Action
        // ids other than 1 to 5 do nothing.
        if (s.toString().length() > 0) {
            switch (actionId) {
                case 1: {
                    // focusSearch picks the next focusable view below, so the layout decides which
                    // field comes next.
                    fragment.codeDigit1.focusSearch(View.FOCUS_DOWN).requestFocus();
                }
                break;
                case 2: {
                    fragment.codeDigit2.focusSearch(View.FOCUS_DOWN).requestFocus();
                }
                break;
                case 3: {
                    fragment.codeDigit3.focusSearch(View.FOCUS_DOWN).requestFocus();
                }
                break;
                case 4: {
                    fragment.codeDigit4.focusSearch(View.FOCUS_DOWN).requestFocus();
                }
                break;
                case 5: {
                    InputMethodManager inputManager = (InputMethodManager) ((LaunchActivity) fragment.getActivity()).getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = ((LaunchActivity) fragment.getActivity()).getCurrentFocus();
                    // With no focused view, a new unattached View is made only so there is
                    // something to ask for a window token.
                    if (view == null) {
                        view = new View((LaunchActivity) fragment.getActivity());
                    }
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }
}
