/*
 * Routes login results from DialogCallback hooks to one PhoneLoginFragment, with kind choosing
 * which hooks react; each override acts for a single kind and returns without effect for all
 * others. Kind 0 handles server code results and login success, and kind 1 handles code-sent and
 * session restore. Kind 2 handles code request failure and phone verification, and kind 3 handles
 * login errors and captcha replies. The handlers switch the fragment between its phone, code and
 * name layouts, set titleText, and stop the submit or resend spinner. Several paths show the
 * server message in nameLabel and as an error toast, and several clear the stored ServerCodeTime
 * and ServerPhone settings.
 */
package app.ui2;

import android.view.View;

import app.api.AppUtils;
import app.callback.DialogCallback;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

public final class LoginCallback extends DialogCallback {

    public final int kind;
    public final PhoneLoginFragment owner;

    public LoginCallback(PhoneLoginFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onLoginError(String message) {
        switch (kind) {
            case 3:
                PhoneLoginFragment f = owner;
                // The form returns to the phone step only for a non-guest profile with no valid
                // pending code. Otherwise the screen is left unchanged, but the delayed task below
                // is still scheduled.
                if (!AppLoader.getProfile().isGuest() && !PhoneLoginFragment.hasValidPendingCode()) {
                    f.setSubmitLoading(false);
                    f.titleText.setText(AppUtils.getString2(2131820779));
                    f.captchaChar6.clearFocus();
                    // The extra login view shows only when the phone layout is already visible at
                    // this point and the GoogleLoginForm setting is true; in every other case it
                    // is hidden.
                    if (f.phoneLayout.getVisibility() == View.VISIBLE && AppLoader.getSettings().getBoolean("GoogleLoginForm", false)) {
                        f.googleLoginView.setVisibility(View.VISIBLE);
                    } else {
                        f.googleLoginView.setVisibility(View.GONE);
                    }
                    f.phoneLayout.setVisibility(View.VISIBLE);
                    f.codeLayout.setVisibility(View.GONE);
                    f.nameLayout.setVisibility(View.GONE);
                    f.codeHint.setVisibility(View.GONE);
                    f.nameCard.setVisibility(View.VISIBLE);
                    f.nameLabel.setText(message);
                    f.showErrorToast(message);
                }
                // Scheduled on every kind-3 login error, 3000 ms later, as a TaskRunnable with
                // code 2 bound to this callback.
                AppUtils.runDelayed((LaunchActivity) f.getActivity(), new TaskRunnable(2, this), 3000L);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCodeRequestFailed() {
        switch (kind) {
            case 2:
                PhoneLoginFragment f = owner;
                // Clearing isSubmitting lets the user submit again after the failure; the message
                // is a fixed text shown as a toast.
                f.isSubmitting = false;
                String errormsg = "خطای ناشناخته ای به وجود آمده است.";
                f.showErrorToast(errormsg);
                f.setResendLoading(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCaptchaReceived(String captchaUrl) {
        switch (kind) {
            case 3:
                PhoneLoginFragment f = owner;
                if (f.phoneLayout.getVisibility() == View.VISIBLE && AppLoader.getSettings().getBoolean("GoogleLoginForm", false)) {
                    f.googleLoginView.setVisibility(View.VISIBLE);
                } else {
                    f.googleLoginView.setVisibility(View.GONE);
                }
                // The server's value is kept in savedText and appended as the cap query parameter
                // of the image URL.
                f.savedText = captchaUrl;
                f.setSubmitLoading(false);
                String url = app.api.ServerConfig.apiUrl() + "captcha?cap=" + f.savedText;
                // Each captcha is fetched fresh into captchaImage; the gray placeholder stays until it arrives.
                app.api.ApiClient.loadImage(url, f.captchaImage);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPhoneVerified() {
        switch (kind) {
            case 2:
                PhoneLoginFragment f = owner;
                f.isSubmitting = false;
                // The countdown is stopped before the profile picks the next screen. A logged-in
                // profile resets the form, and a guest moves on to the name step with nameCard
                // hidden.
                PhoneLoginFragment.cancelCountdown(f);
                if (AppLoader.getProfile().isLoggedIn()) {
                    PhoneLoginFragment.resetLoginState(f);
                } else if (AppLoader.getProfile().isGuest()) {
                    f.titleText.setText(AppUtils.getString2(2131820749));
                    f.googleLoginView.setVisibility(View.GONE);
                    f.phoneLayout.setVisibility(View.GONE);
                    f.codeLayout.setVisibility(View.GONE);
                    f.nameLayout.setVisibility(View.VISIBLE);
                    f.nameCard.setVisibility(View.GONE);
                }
                // The stored code time and phone are cleared in every case, even when the profile
                // is neither logged in nor a guest.
                AppLoader.getSettings().putLong("ServerCodeTime", 0L);
                AppLoader.getSettings().putString("ServerPhone", "");
                f.setResendLoading(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onServerCodeResult(boolean alreadyReceived, String message) {
        switch (kind) {
            case 0:
                PhoneLoginFragment f = owner;
                f.titleText.setText(AppUtils.getString2(2131820779));
                // When alreadyReceived is true, the user goes back to the phone step with a fresh
                // captcha, an empty phone field and the stored code discarded. When false, the
                // code step opens and the message is shown.
                if (alreadyReceived) {
                    f.setSubmitLoading(false);
                    f.loadCaptcha();
                    PhoneLoginFragment.cancelCountdown(f);
                    f.phoneInput.setText("");
                    if (f.phoneLayout.getVisibility() == View.VISIBLE && AppLoader.getSettings().getBoolean("GoogleLoginForm", false)) {
                        f.googleLoginView.setVisibility(View.VISIBLE);
                    } else {
                        f.googleLoginView.setVisibility(View.GONE);
                    }
                    f.phoneLayout.setVisibility(View.VISIBLE);
                    f.codeLayout.setVisibility(View.GONE);
                    f.nameLayout.setVisibility(View.GONE);
                    f.codeHint.setVisibility(View.GONE);
                    f.nameCard.setVisibility(View.VISIBLE);
                    f.nameLabel.setText(message);
                    f.showErrorToast(message);
                    AppLoader.getSettings().putLong("ServerCodeTime", 0L);
                    AppLoader.getSettings().putString("ServerPhone", "");
                } else {
                    f.setSubmitLoading(false);
                    f.googleLoginView.setVisibility(View.GONE);
                    f.phoneLayout.setVisibility(View.GONE);
                    f.codeLayout.setVisibility(View.VISIBLE);
                    f.nameLayout.setVisibility(View.GONE);
                    f.nameCard.setVisibility(View.VISIBLE);
                    f.nameLabel.setText(message);
                    f.showErrorToast(message);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onLoginSucceeded() {
        switch (kind) {
            case 0:
                PhoneLoginFragment f = owner;
                f.setSubmitLoading(false);
                PhoneLoginFragment.cancelCountdown(f);
                // Same order as onPhoneVerified, but the submit spinner is stopped and the resend
                // state is left as it is.
                if (AppLoader.getProfile().isLoggedIn()) {
                    PhoneLoginFragment.resetLoginState(f);
                } else if (AppLoader.getProfile().isGuest()) {
                    f.titleText.setText(AppUtils.getString2(2131820749));
                    f.googleLoginView.setVisibility(View.GONE);
                    f.phoneLayout.setVisibility(View.GONE);
                    f.codeLayout.setVisibility(View.GONE);
                    f.nameLayout.setVisibility(View.VISIBLE);
                    f.nameCard.setVisibility(View.GONE);
                }
                AppLoader.getSettings().putLong("ServerCodeTime", 0L);
                AppLoader.getSettings().putString("ServerPhone", "");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onServerCodeSent(String codeMessage) {
        switch (kind) {
            case 1:
                PhoneLoginFragment f = owner;
                // Moves to the name step with nameCard visible, unlike the guest branches above,
                // which hide it.
                f.titleText.setText(AppUtils.getString2(2131820749));
                f.setSubmitLoading(false);
                f.googleLoginView.setVisibility(View.GONE);
                f.phoneLayout.setVisibility(View.GONE);
                f.codeLayout.setVisibility(View.GONE);
                f.nameLayout.setVisibility(View.VISIBLE);
                f.nameCard.setVisibility(View.VISIBLE);
                f.nameLabel.setText(codeMessage);
                f.showErrorToast(codeMessage);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSessionRestored() {
        switch (kind) {
            case 1:
                // Kind 1 resets the whole login form through resetLoginState.
                PhoneLoginFragment.resetLoginState(owner);
                return;
            default:
                return;
        }
    }
}
