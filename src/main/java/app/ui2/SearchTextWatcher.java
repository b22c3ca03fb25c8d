/*
 * Moves focus through six one-character captcha fields on a PhoneLoginFragment as they fill up.
 * beforeTextChanged saves the old text, and afterTextChanged acts only when a field goes from
 * empty to non-empty. For fields 1 to 5 focus moves to the next view below, and field 6 hides the
 * soft keyboard; any other index does nothing.
 */
package app.ui2;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SearchTextWatcher implements TextWatcher {

    /**
     * Set by beforeTextChanged, which TextWatcher calls before afterTextChanged for each edit.
     */
    public String previousText;
    public final PhoneLoginFragment owner;
    public final int index;

    public SearchTextWatcher(PhoneLoginFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Deleting a character, or replacing one that was already there, leaves focus in place
        // because the old text was not empty.
        if (previousText.length()==0 && editable.toString().length()>0){
            switch (index) {
                case 1 :
                    owner.captchaChar1.focusSearch(View.FOCUS_DOWN).requestFocus();
                    break;
                case 2 :
                    owner.captchaChar2.focusSearch(View.FOCUS_DOWN).requestFocus();
                    break;
                case 3 :
                    owner.captchaChar3.focusSearch(View.FOCUS_DOWN).requestFocus();
                    break;
                case 4 :
                    owner.captchaChar4.focusSearch(View.FOCUS_DOWN).requestFocus();
                    break;
                case 5 :
                    owner.captchaChar5.focusSearch(View.FOCUS_DOWN).requestFocus();
                    break;
                case 6 :
                    InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentView = owner.getActivity().getCurrentFocus();
                    // With no focused view, a new View is created just to supply the window token
                    // that hideSoftInputFromWindow is given.
                    if (currentView == null) {
                        currentView = new View(owner.getActivity());
                    }
                    imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                    break;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        previousText = charSequence.toString();
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
