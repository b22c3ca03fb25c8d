/*
 * Dispatches taps on the phone login screen by mode: 0 and 1 set the gender selection to true or
 * false, 2 reloads the captcha, 3 submits whichever step is showing, and any other value starts
 * the sign-in helper's flow. Submitting checks layouts in order: with the phone layout visible it
 * validates phone and captcha and opens a confirmation dialog; with the code layout also hidden it
 * validates and registers name, family and sex; otherwise it sends the five-digit code. Each
 * validation failure shows an error toast and returns before any request. Requests go through the
 * activity's dataService with LoginCallback, whose mode tells code replies from registration
 * replies.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

import app.api.AppUtils;
import app.api.Endpoint;
import app.dialog.AlertBuilder;
import app.util.StringUtils;

import java.util.HashMap;

public final class AuthClickListener implements View.OnClickListener {

    public final int mode;

    public final PhoneLoginFragment owner;

    public AuthClickListener(PhoneLoginFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        PhoneLoginFragment phoneLoginFragment = this.owner;
        switch (mode) {
            case 0: {
                int state = PhoneLoginFragment.DEFAULT_STATE;
                phoneLoginFragment.setGenderSelected(true);
                return;
            }
            case 1: {
                int state = PhoneLoginFragment.DEFAULT_STATE;
                phoneLoginFragment.setGenderSelected(false);
                return;
            }
            case 2: {
                int state = PhoneLoginFragment.DEFAULT_STATE;
                phoneLoginFragment.loadCaptcha();
                return;
            }
            case 3:
                // Visibility 0 is View.VISIBLE, so the phone step wins whenever its layout is
                // shown.
                if (phoneLoginFragment.phoneLayout.getVisibility() == 0) {
                    // Only this step ignores taps while a submission is in flight.
                    if (phoneLoginFragment.isSubmitting) {
                        return;
                    }
                    // Spaces and dashes are stripped and a 0 prefixed, so "912 345-6789" becomes
                    // "09123456789", 11 characters.
                    String phone = "0" + phoneLoginFragment.phoneInput.getText().toString().trim().replace(" ", "").replace("-", "");
                    String captcha = phoneLoginFragment.captchaChar1.getText().toString().trim() + phoneLoginFragment.captchaChar2.getText().toString().trim() + phoneLoginFragment.captchaChar3.getText().toString().trim() + phoneLoginFragment.captchaChar4.getText().toString().trim() + phoneLoginFragment.captchaChar5.getText().toString().trim() + phoneLoginFragment.captchaChar6.getText().toString().trim();
                    // The saved text is put in front of the captcha characters; this combined
                    // value, not the captcha alone, goes to the dialog listener.
                    String combinedCode = StringUtils.concat(new StringBuilder(), phoneLoginFragment.savedText, captcha);
                    // Length 1 means the field was empty, since only the added 0 remains.
                    if (phone.length() == 1) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820694));
                        return;
                    } else if (phone.length() != 11) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820695));
                        return;
                    } else if (captcha.length() == 0) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820680));
                        return;
                    } else if (captcha.length() != 6) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820681));
                        return;
                    } else {
                        AlertBuilder dialogBuilder = AlertBuilder.create((LaunchActivity) phoneLoginFragment.getActivity());
                        dialogBuilder.layoutId = 2131492913;
                        dialogBuilder.setAnimation(90, 80, 80, "animations/alert.json");
                        dialogBuilder.colorId = 2131099694;
                        // No request is sent here; PhoneSubmitListener in mode 0 receives the
                        // normalized phone and the combined code.
                        dialogBuilder.listener = new PhoneSubmitListener(phoneLoginFragment, phone, combinedCode, 0);
                        dialogBuilder.show(true);
                        return;
                    }
                } else if (phoneLoginFragment.codeLayout.getVisibility() != 0) {
                    String name = phoneLoginFragment.nameInput.getText().toString().trim();
                    String family = phoneLoginFragment.familyInput.getText().toString().trim();
                    if (name.length() == 0) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820691));
                        return;
                    } else if (family.length() == 0) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820686));
                        return;
                    } else if (name.length() < 3) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820692));
                        return;
                    } else if (family.length() < 3) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820687));
                        return;
                    } else if (phoneLoginFragment.sexSelection != -1) {
                        // Name, family and sex are stored locally before the request is sent, so
                        // they stay saved even if registration fails.
                        AppLoader.getSettings().setString("ServerName", name);
                        AppLoader.getSettings().setString("ServerFamily", family);
                        AppLoader.getSettings().setInt(phoneLoginFragment.sexSelection, "ServerSex");
                        phoneLoginFragment.setSubmitLoading(true);
                        HashMap map = new HashMap<>();
                        map.put("name", name);
                        map.put("family", family);
                        map.put("sex", phoneLoginFragment.sexSelection + "");
                        map.put("avatar", "0");
                        ((LaunchActivity) phoneLoginFragment.getActivity()).dataService.request(new LoginCallback(phoneLoginFragment, 1), Endpoint.Register, map);
                        return;
                    } else {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820697));
                        return;
                    }
                } else {
                    String verifyCode = phoneLoginFragment.codeDigit1.getText().toString().trim() + phoneLoginFragment.codeDigit2.getText().toString().trim() + phoneLoginFragment.codeDigit3.getText().toString().trim() + phoneLoginFragment.codeDigit4.getText().toString().trim() + phoneLoginFragment.codeDigit5.getText().toString().trim();
                    // The code step checks the phone kept on the fragment, not the input field,
                    // with the same length rules as the phone step.
                    if (phoneLoginFragment.phoneNumber.length() == 1) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820694));
                        return;
                    } else if (phoneLoginFragment.phoneNumber.length() != 11) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820695));
                        return;
                    } else if (verifyCode.length() == 0) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820682));
                        return;
                    } else if (verifyCode.length() != 5) {
                        phoneLoginFragment.showErrorToast(AppUtils.getString2(2131820684));
                        return;
                    } else {
                        // LoginCallback mode 0 handles the code reply; mode 1 above handles
                        // registration.
                        phoneLoginFragment.setSubmitLoading(true);
                        HashMap map2 = new HashMap<>();
                        map2.put("phone", phoneLoginFragment.phoneNumber);
                        map2.put("code", verifyCode);
                        ((LaunchActivity) phoneLoginFragment.getActivity()).dataService.request(new LoginCallback(phoneLoginFragment, 0), Endpoint.Code, map2);
                        return;
                    }
                }
            default:
                // While a resend is loading, repeated taps do nothing.
                if (phoneLoginFragment.isResending) {
                    return;
                }
                phoneLoginFragment.setResendLoading(true);
                Intent signInIntent = phoneLoginFragment.googleSignInHelper.getSignInIntent();
                // The sign-in result comes back to the fragment's onActivityResult under this
                // request code.
                phoneLoginFragment.startActivityForResult(signInIntent, 12521);
                return;
        }
    }
}
