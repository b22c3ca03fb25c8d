/*
 * Checks a bank payout form and sends it when the user's reward has reached its threshold. Below
 * the threshold, a tap only shows a toast with the threshold amount. At or above it, the name,
 * card and IBAN fields are checked in that order, and the first failed check shows an error toast.
 * When all three pass, the error view is hidden, the loading view is shown and an affiliate
 * payment request is sent. Its result goes to a ResultListener with code 1, which also receives
 * the fields' error and loading views.
 */
package app.ui2;

import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;

import java.util.HashMap;
import java.util.Locale;

import app.dialog.ActionHost;
import app.api.AppUtils;
import app.api.Endpoint;
import app.dialog.AppController;

public final class PaymentClickListener implements View.OnClickListener {

    public final ThemeEditText nameInput;
    public final ThemeEditText shebaInput;
    public final ActionHost resultHandler;
    public final SettingsFragment paymentFragment;
    public final ThemeTextView errorView;
    public final ThemeEditText cardInput;
    public final View loadingView;

    public PaymentClickListener(SettingsFragment paymentFragment, ThemeEditText nameInput, ThemeEditText cardInput, ThemeEditText shebaInput, ThemeTextView errorView, View loadingView, AppController resultHandler) {
        this.paymentFragment = paymentFragment;
        this.nameInput = nameInput;
        this.cardInput = cardInput;
        this.shebaInput = shebaInput;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.resultHandler = resultHandler;
    }

    @Override
    public final void onClick(View view) {
        // The gate compares the profile's ratio to its maximum. For example, a ratio of 40 against
        // a maximum of 50 sends nothing and only shows the no-reward toast.
        if (paymentFragment.profile.ratio >= paymentFragment.profile.maximum) {
            String owner = nameInput.getText().toString();
            String cardNum = cardInput.getText().toString();
            String sheba = shebaInput.getText().toString();

            // The checks only count characters, so spaces or dashes in the input count toward the
            // 5, 16 and 24 limits.
            if (owner.length() < 5) {
                paymentFragment.showErrorToast(AppUtils.getString(R.string.label_error_invalid_name));
            } else if (cardNum.length() != 16) {
                paymentFragment.showErrorToast(AppUtils.getString(R.string.label_error_invalid_card));
            } else if (sheba.length() != 24) {
                paymentFragment.showErrorToast(AppUtils.getString(R.string.label_error_invalid_iban));
            } else {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                HashMap params = new HashMap<>();
                params.put("into", "bank");
                params.put("owner", owner);
                params.put("card", cardNum);
                params.put("sheba", sheba);
                ((LaunchActivity) paymentFragment.getActivity()).dataService.request(new ResultListener(paymentFragment, errorView, loadingView, resultHandler, 1), Endpoint.AffiliatePayment, params);
            }
            return;
        }
        // %,.0f with Locale.US groups thousands with commas and drops decimals, so a maximum of
        // 150000 is shown as 150,000.
        paymentFragment.showSuccessToast(AppUtils.getFormattedString(R.string.label_error_no_reward, String.format(Locale.US, "%,.0f", paymentFragment.profile.maximum)));
    }
}
