/*
 * Changes the shadow of one option card on a PhoneLoginFragment when the view it listens to gains
 * or loses focus, with kind choosing the card. Each instance is bound to one fragment and one
 * kind. On each change it passes the fragment's theme colour for the new focus state, along with
 * the focus flag, to that card's setDarkShadow. Kinds 0 to 6 drive optionCard1 to optionCard7, and
 * kinds 11 to 15 drive optionCard8 to optionCard12.
 */
package app.ui2;

import android.view.View;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final PhoneLoginFragment owner;

    public FocusListener(PhoneLoginFragment phoneLoginFragment, int kind) {
        this.kind = kind;
        this.owner = phoneLoginFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int kind = this.kind;
        PhoneLoginFragment phoneLoginFragment = this.owner;
        // Because the numbering skips 7 to 10, kind and card number differ by one below 7 and by
        // three from 11 up, e.g. kind 13 drives optionCard10.
        switch (kind) {
            case 0:
                phoneLoginFragment.optionCard1.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 1:
                phoneLoginFragment.optionCard2.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 2:
                phoneLoginFragment.optionCard3.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 3:
                phoneLoginFragment.optionCard4.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 4:
                phoneLoginFragment.optionCard5.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 5:
                phoneLoginFragment.optionCard6.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 6:
                phoneLoginFragment.optionCard7.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                // Kinds 7 to 10 and any unlisted value leave every card unchanged.
                int defaultState = PhoneLoginFragment.DEFAULT_STATE;
                phoneLoginFragment.getClass();
                return;
            case 11:
                phoneLoginFragment.optionCard8.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 12:
                phoneLoginFragment.optionCard9.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 13:
                phoneLoginFragment.optionCard10.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 14:
                phoneLoginFragment.optionCard11.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
            case 15:
                phoneLoginFragment.optionCard12.setDarkShadow(PhoneLoginFragment.getThemeColor(hasFocus), hasFocus);
                return;
        }
    }
}
