/*
 * Handles the plan purchase screen's buttons by action code: 0 goes back, 1 pays, 2 applies the
 * coupon, and any other code removes the coupon. Paying either sends the user to top up the wallet
 * or sends a Pay request whose reply goes to a ResultDispatcher with code 6. The coupon actions
 * change the fragment's discount fields and buttons.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.config.AppLoader;

import java.util.HashMap;
import java.util.Locale;

import app.model.ReadingLevel;
import app.api.AppUtils;
import app.api.Endpoint;

public final class PurchaseClickListener implements View.OnClickListener {

    public final int action;
    public final PlanPurchaseFragment fragment;

    public PurchaseClickListener(PlanPurchaseFragment planPurchaseFragment, int action) {
        this.action = action;
        this.fragment = planPurchaseFragment;
    }

    @Override
    public final void onClick(View view) {
        final PlanPurchaseFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                int i = PlanPurchaseFragment.DEFAULT_VALUE;
                ((LaunchActivity) fragment.l()).onBackPressed();
                return;
            }
            case 1: {
                final int i = PlanPurchaseFragment.DEFAULT_VALUE;
                // The wallet route is taken only when isIabExpired is true and the needed total
                // exceeds the converted lowValue; otherwise payment goes to the server.
                if ((AppLoader.getProfile().isIabExpired()) && fragment.totalNeeded > AppUtils.convertPrice(AppLoader.getProfile().lowValue)) {
                    // Locale.US keeps ASCII digits and a dot decimal separator in all three
                    // amounts. The required amount is the total minus the balance, e.g. 12.5
                    // needed and 4.0 held give 8.5, and each amount is followed by a space and the
                    // price symbol.
                    final String format = String.format(Locale.US, AppUtils.getPriceFormat(), fragment.totalNeeded) + " " + AppUtils.getPriceSymbol();
                    final String format2 = String.format(Locale.US, AppUtils.getPriceFormat(), AppUtils.convertPrice(AppLoader.getProfile().lowValue)) + " " + AppUtils.getPriceSymbol();
                    final String format3 = String.format(Locale.US, AppUtils.getPriceFormat(), fragment.totalNeeded - AppUtils.convertPrice(AppLoader.getProfile().lowValue)) + " " + AppUtils.getPriceSymbol();

                    final String formattedString = AppUtils.getFormattedString(R.string.not_enough_balance, format);
                    AppUtils.showToast((LaunchActivity) fragment.l(), formattedString, false);

                    final Bundle args = new Bundle();
                    args.putString("wallet", format2);
                    args.putString("price", format);
                    args.putString("required", format3);
                    final WalletPurchaseFragment fragment2 = new WalletPurchaseFragment(args);
                    ((LaunchActivity) fragment.l()).pushFragment(fragment2, true);
                } else {
                    // The pay button is disabled and shows loading while the request is pending;
                    // this listener does not re-enable it.
                    fragment.payButton.setEnabledAndroid(false);
                    fragment.payButton.setLoading(true, true);
                    HashMap<String, Object> value = new HashMap<>();
                    // The coupon is sent only when the balance check passes and the apply button is
                    // hidden, that is, once a coupon is applied. It is upper-cased before sending.
                    if (fragment.checkBalance(false) && fragment.applyButton.getVisibility() == View.GONE) {
                        value.put("coupon", fragment.couponInput.getText().toString().toUpperCase());
                    }
                    value.put("lesson", fragment.hasLesson);
                    value.put("book", fragment.hasBook);
                    value.put("leitner", fragment.hasLeitner);
                    value.put("dictionary", fragment.hasDictionary);
                    value.put("translator", fragment.hasTranslator);
                    value.put("music", fragment.hasMusic);
                    value.put("vocabulary", fragment.hasVocabulary);
                    value.put("quiz", fragment.hasQuiz);
                    // currency carries the profile's isEligible result.
                    value.put("currency", AppLoader.getProfile().isEligible());
                    // period is the pages value of the ReadingLevel at selectedIndex in
                    // planPeriods, so selectedIndex must be within that list.
                    value.put("period", ((ReadingLevel) fragment.planPeriods.get(fragment.selectedIndex)).pages);

                    ((LaunchActivity) fragment.l()).dataService.request(new ResultDispatcher(6, fragment), Endpoint.Pay, value);
                }
                return;
            }
            case 2: {
                final int i = PlanPurchaseFragment.DEFAULT_VALUE;
                fragment.applyCoupon();
                return;
            }

            default:
                // Undoes an applied coupon: the input is cleared and made editable, the apply
                // button returns, the check button is hidden and the help text is restored. All
                // three discount fields are zeroed before refreshPrices runs.
                fragment.couponInput.setText("");
                fragment.applyButton.setVisibility(View.VISIBLE);
                fragment.checkButton.setVisibility(View.GONE);
                fragment.couponInput.setEnabled(true);
                fragment.discountText.setText(AppUtils.getString2(R.string.coupon_help_label));
                fragment.maxDiscount = 0.0;
                fragment.minimumCharge = 0.0;
                fragment.discountPercent = 0;
                fragment.refreshPrices();
        }
    }
}
