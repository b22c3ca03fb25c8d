/*
 * Routes server responses for three flows by mode, with owner and extra cast to match: mode 0
 * verifies a Bazaar purchase for a BillingSession with a BazaarProduct as extra, mode 1 applies a
 * coupon on a PlanPurchaseFragment with the coupon text, and mode 2 sends a login code from a
 * PhoneLoginFragment with the phone number. Each override acts only for its own mode and returns
 * at once for any other, so a response arriving under the wrong mode is dropped. An owner or extra
 * of the wrong type for the mode throws ClassCastException.
 */
package app.prefs;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import app.billing.BillingSession;
import android.view.View;

import app.api.AppUtils;
import app.database.ContentDatabase;
import app.model.BazaarProduct;
import app.model.ContactInfo;
import app.callback.DialogCallback;
import app.playback.PlaybackTask;
import app.ui2.PhoneLoginFragment;
import app.ui2.PlanPurchaseFragment;
import app.ui2.WalletPurchaseFragment;
import app.wallet.WalletController;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.config.AppLoader;

import java.util.Timer;

public final class ResponseCallback extends DialogCallback {
    public final int mode;
    public final Object owner;
    public final Object extra;

    public ResponseCallback(Object owner, int mode, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * Mode 2 only: returns the login screen from the code step to the phone form, reloads the
     * captcha, and shows the error text both in nameLabel and as a toast.
     */
    @Override public final void onCodeError(String resultNumber) {
        switch (this.mode) {
            case 2: {
                PhoneLoginFragment ownerFragment = (PhoneLoginFragment) owner;
                ownerFragment.isResending = false;
                ownerFragment.titleText.setText(AppUtils.getString2(2131820779));
                ownerFragment.setSubmitLoading(false);
                ownerFragment.loadCaptcha();
                ownerFragment.captchaChar6.clearFocus();
                // Visibility is tested before phoneLayout is made visible below, so the Google
                // login view reappears only if the phone form was already showing and the
                // GoogleLoginForm setting is true.
                if (ownerFragment.phoneLayout.getVisibility() == View.VISIBLE && AppLoader.getSettings().getBoolean("GoogleLoginForm", false))
                    ownerFragment.googleLoginView.setVisibility(View.VISIBLE);
                else
                    ownerFragment.googleLoginView.setVisibility(View.GONE);
                ownerFragment.phoneLayout.setVisibility(View.VISIBLE);
                ownerFragment.codeLayout.setVisibility(View.GONE);
                ownerFragment.nameLayout.setVisibility(View.GONE);
                ownerFragment.codeHint.setVisibility(View.GONE);
                ownerFragment.nameCard.setVisibility(View.VISIBLE);
                ownerFragment.nameLabel.setText(resultNumber);
                ownerFragment.showErrorToast(resultNumber);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Mode 0 only: passes the text received in estimatedTime to showError, when a WalletController
     * is present.
     */
    @Override public final void onVerifyError(String estimatedTime) {
        switch (this.mode) {
            case 0: {
                Point size = AppUtils.displaySize;
                WalletController controller = (WalletController) ((BillingSession) owner).f;
                if (controller != null) {
                    controller.showError(estimatedTime);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Mode 0 only: deletes the purchase's iabs row, then, when a WalletController is present,
     * restores the purchase screen's buttons, shows a toast, dispatches EVENT_18 and EVENT_2 and
     * pops the top holder.
     */
    @Override public final void onVerifySuccess() {
        switch (this.mode) {
            case 0: {
                Point size = AppUtils.displaySize;
                BillingSession activity = (BillingSession) owner;
                ContentDatabase database = ((LaunchActivity) activity.e_3).alertStore;
                BazaarProduct product = (BazaarProduct) this.extra;
                long session = database.nextSessionId();
                database.openDatabase(session);
                SQLiteDatabase db = database.database;
                // Removes the row PurchaseCallback.onPurchaseResult stored, matched on market,
                // product id and token; this runs even when no WalletController exists.
                db.execSQL("DELETE FROM `iabs` WHERE `market`='bazaar' AND `product_id`=? AND `product_token`=?",
                        new Object[]{product.productId, product.productToken});
                database.releaseSession(session);
                WalletController controller = (WalletController) activity.f;
                if (controller != null) {
                    WalletPurchaseFragment fragment = (WalletPurchaseFragment) controller.fragment;
                    // Each button's enabled state comes from the ContactInfo attached to it rather
                    // than being forced on, so a button whose info.enabled is false stays
                    // disabled.
                    for (int i = 0; i < fragment.buttons.size(); i++) {
                        ThemeButton button = (ThemeButton) fragment.buttons.get(i);
                        ContactInfo info = (ContactInfo) button.getExtra();
                        button.setLoading(false);
                        button.setEnabled(info.enabled);
                        button.setEnabledAndroid(info.enabled);
                    }
                    fragment.progressView.setVisibility(View.GONE);
                    fragment.primaryButton.setLoading(false);
                    fragment.primaryButton.setEnabled(true);
                    fragment.primaryButton.setEnabledAndroid(true);
                    fragment.secondaryButton.setLoading(false);
                    fragment.secondaryButton.setEnabled(true);
                    fragment.secondaryButton.setEnabledAndroid(true);
                    AppUtils.showToast((LaunchActivity) fragment.getActivity(),
                            "\u06a9\u06cc\u0641 \u067e\u0648\u0644 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0634\u0627\u0631\u0698 \u0634\u062f",
                            false);
                    // Listeners receive EVENT_18 and then EVENT_2, both synchronously, before the
                    // top holder is popped.
                    AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_18);
                    AppLoader.getNotificationCenter().dispatch(EventDispatcher.EVENT_2);
                    ((LaunchActivity) fragment.getActivity()).popTopHolder(0);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Mode 1 only: re-enables the apply button and zeroes the discount values before
     * refreshPrices, so prices are recomputed from the zeroed values.
     */
    @Override public final void onCouponError(String estimatedTime) {
        switch (this.mode) {
            case 1: {
                PlanPurchaseFragment ownerFragment = (PlanPurchaseFragment) owner;
                ownerFragment.applyButton.setIconHide(false);
                ownerFragment.applyButton.setEnabled(true);
                ownerFragment.applyButton.setLoading(false);
                ownerFragment.maxDiscount = 0.0;
                ownerFragment.minimumCharge = 0.0;
                ownerFragment.discountPercent = 0;
                ownerFragment.refreshPrices();
                ownerFragment.showErrorToast(estimatedTime);
                return;
            }
            default:
                return;
        }
    }
    /**
     * Mode 1 only: estimatedTime becomes discountPercent, likes becomes maxDiscount and dislikes
     * becomes minimumCharge, the two longs widened to double. The coupon text from extra is
     * written back and locked, and the apply button gives way to the check button.
     */
    @Override public final void onCouponResult(int estimatedTime, long likes, long dislikes) {
        switch (this.mode) {
            case 1: {
                PlanPurchaseFragment ownerFragment = (PlanPurchaseFragment) owner;
                ownerFragment.applyButton.setIconHide(false);
                ownerFragment.applyButton.setEnabled(true);
                ownerFragment.applyButton.setLoading(false);
                ownerFragment.couponInput.setText((String) extra);
                ownerFragment.discountPercent = estimatedTime;
                ownerFragment.maxDiscount = likes;
                ownerFragment.minimumCharge = dislikes;
                ownerFragment.applyButton.setVisibility(View.GONE);
                ownerFragment.checkButton.setVisibility(View.VISIBLE);
                ownerFragment.couponInput.setEnabled(false);
                // checkBalance runs before refreshPrices, with the new discount values already
                // set.
                ownerFragment.checkBalance(true);
                ownerFragment.refreshPrices();
                return;
            }
            default:
                return;
        }
    }
    /**
     * Mode 2 only: the same return to the phone form as onCodeError, except that captchaChar6
     * keeps its focus; the error text goes to nameLabel and a toast.
     */
    @Override public final void onSendError(String time) {
        switch (this.mode) {
            case 2: {
                PhoneLoginFragment ownerFragment = (PhoneLoginFragment) owner;
                ownerFragment.isResending = false;
                ownerFragment.titleText.setText(AppUtils.getString2(2131820779));
                ownerFragment.setSubmitLoading(false);
                ownerFragment.loadCaptcha();
                // As in onCodeError, phoneLayout visibility is read before it is set visible
                // below.
                if (ownerFragment.phoneLayout.getVisibility() == View.VISIBLE && AppLoader.getSettings().getBoolean("GoogleLoginForm", false))
                    ownerFragment.googleLoginView.setVisibility(View.VISIBLE);
                else {
                    ownerFragment.googleLoginView.setVisibility(View.GONE);
                }
                ownerFragment.phoneLayout.setVisibility(View.VISIBLE);
                ownerFragment.codeLayout.setVisibility(View.GONE);
                ownerFragment.nameLayout.setVisibility(View.GONE);
                ownerFragment.codeHint.setVisibility(View.GONE);
                ownerFragment.nameCard.setVisibility(View.VISIBLE);
                ownerFragment.nameLabel.setText(time);
                ownerFragment.showErrorToast(time);
                return;
            }
            default:
                return;
        }
    }
    //code was sent: show the code form and start the countdown
    @Override public final void onCodeSent(long time) {
        switch (this.mode) {
            case 2: {
                PhoneLoginFragment ownerFragment = (PhoneLoginFragment) owner;
                ownerFragment.isResending = false;
                ownerFragment.titleText.setText(AppUtils.getString2(2131820779));
                ownerFragment.setSubmitLoading(false);
                ownerFragment.googleLoginView.setVisibility(View.GONE);
                ownerFragment.phoneLayout.setVisibility(View.GONE);
                ownerFragment.codeLayout.setVisibility(View.VISIBLE);
                ownerFragment.nameLayout.setVisibility(View.GONE);
                ownerFragment.codeHint.setVisibility(View.VISIBLE);
                ownerFragment.nameCard.setVisibility(View.GONE);
                String phone = (String) extra;
                ownerFragment.phoneHint.setText(AppUtils.getFormattedString(2131820679, phone));
                ownerFragment.remainingMillis = time;
                // Stores an absolute deadline rather than the length: with time 120000 at clock T
                // the saved value is T + 120000, while remainingMillis keeps the relative 120000.
                AppLoader.getSettings().putLong("ServerCodeTime", System.currentTimeMillis() + time);
                ownerFragment.countdownTimer = new Timer();
                // The task first runs with no delay and then every 1000 ms on the Timer's own
                // thread.
                ownerFragment.countdownTimer.schedule(new PlaybackTask(4, ownerFragment), 0, 1000);
                AppLoader.getSettings().putString2("ServerPhone", phone);
                return;
            }
            default:
                return;
        }
    }
}
