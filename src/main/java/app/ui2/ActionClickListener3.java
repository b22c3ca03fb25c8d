/*
 * Routes a click to one of four actions chosen by kind, each tied to a different fragment type:
 * posting an affiliate payment request into the wallet, flipping a boolean setting, downloading
 * the dictionary or leitner file or sending the user to a plan screen, and requesting an SMS for a
 * phone number. The three generic fields arg1 to arg3 hold different values per kind, and each
 * constructor stores its arguments in its own order, which onClick casts back. The owner's runtime
 * type must match the kind or the cast throws ClassCastException. Network results go to
 * ResultListener or ResponseCallback through the activity's dataService.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.api.Endpoint;
import app.prefs.ResponseCallback;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.components.ThemeTextView;
import com.evnoza.garvalia.config.AppLoader;

import app.dialog.AppController;
import app.dialog.ActionHost;

import java.util.HashMap;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Slot contents depend on kind: for kinds 0 and 2 arg3 is the button, arg1 the progress view
     * and arg2 the controller; kind 1 keeps the settings key in arg1; kind 3 keeps the captcha
     * hash in arg1 and the phone in arg3.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final int kind;
    public final BaseFragment owner;

    /**
     * Used for kinds 0 and 2; the owner must be a SettingsFragment for kind 0 and an
     * ItemListFragment for kind 2, since onClick casts to those types.
     */
    public ActionClickListener3(BaseFragment owner, ThemeTextView arg, View arg2, AppController arg23, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg3 = arg;
        this.arg1 = arg2;
        this.arg2 = arg23;
    }

    public ActionClickListener3(PhoneLoginFragment owner, AppController arg, String arg2, String arg3) {
        this.kind = 3;
        this.owner = owner;
        this.arg2 = arg;
        this.arg3 = arg2;
        this.arg1 = arg3;
    }

    public ActionClickListener3(AlarmSettingsFragment owner, String key, LinearLayout arg, ThemeTextView arg2) {
        this.kind = 1;
        this.owner = owner;
        this.arg1 = key;
        this.arg2 = arg;
        this.arg3 = arg2;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final SettingsFragment $this = (SettingsFragment) owner;
                ThemeTextView arg = (ThemeTextView) arg3;
                View arg2 = (View) arg1;
                ActionHost arg23 = (ActionHost) this.arg2;

                $this.getClass();
                // Swaps the button for the progress view while the request runs; ResultListener is
                // given both views and the controller with code 0.
                arg.setVisibility(View.GONE);
                arg2.setVisibility(View.VISIBLE);
                HashMap post = new HashMap();
                post.put("into", "wallet");
                ((LaunchActivity) $this.getActivity()).dataService.request(new ResultListener($this, arg, arg2, arg23, 0), Endpoint.AffiliatePayment, post);
                break;
            }
            case 1: {
                final AlarmSettingsFragment $this = (AlarmSettingsFragment) owner;
                String arg = (String) arg1;
                LinearLayout arg2 = (LinearLayout) this.arg2;
                ThemeTextView arg3 = (ThemeTextView) this.arg3;

                $this.getClass();
                // A missing key reads as true, so the first click stores false; the new value is
                // passed to createToggleBackground before it is saved.
                boolean isActive = !AppLoader.getSettings().getBoolean(arg, true);
                arg2.setBackground($this.createToggleBackground(arg3, isActive));
                AppLoader.getSettings().putBoolean(arg, isActive);
                break;
            }
            case 2: {
                final ItemListFragment $this = (ItemListFragment) owner;
                ThemeTextView arg = (ThemeTextView) arg3;
                View arg2 = (View) arg1;
                ActionHost arg23 = (ActionHost) this.arg2;

                final String key = $this.filePath;
                // Download goes ahead only when filePath is dictionary or leitner and the activity
                // reports the matching access; every other case, including any other file name,
                // falls to the purchase branch.
                if ((key.equals("dictionary") && LaunchActivity.isDictionary((LaunchActivity) $this.getActivity())) || (key.equals("leitner") && LaunchActivity.isLeitner((LaunchActivity) $this.getActivity()))) {
                    arg.setVisibility(View.GONE);
                    arg2.setVisibility(View.VISIBLE);
                    HashMap post = new HashMap();
                    post.put("file", key);
                    ((LaunchActivity) $this.getActivity()).dataService.request(new ResultListener($this, arg, arg2, arg23, 2), Endpoint.Download, post);
                } else {
                    ((AppController) arg23).showPurchaseDialog();
                    // For names other than leitner and dictionary the bundle gets no planName and
                    // no toast is shown, but the profile screen is still pushed.
                    Bundle arg4 = new Bundle();
                    arg4.putBoolean("isSettings", false);
                    if (key.equals("leitner")) {
                        arg4.putString("planName", "leitner");
                        $this.showErrorToast("\u0644\u0637\u0641\u0627 \u0627\u0634\u062a\u0631\u0627\u06a9 \u062c\u0639\u0628\u0647 \u0644\u0627\u06cc\u062a\u0646\u0631 \u0631\u0627 \u062a\u0647\u06cc\u0647 \u06a9\u0646\u06cc\u062f.");
                    } else if (key.equals("dictionary")) {
                        arg4.putString("planName", "dictionary");
                        $this.showErrorToast("\u0644\u0637\u0641\u0627 \u0627\u0634\u062a\u0631\u0627\u06a9 \u062f\u06cc\u0634\u06a9\u0646\u0631\u06cc \u062c\u0627\u0645\u0639 \u0631\u0627 \u062a\u0647\u06cc\u0647 \u06a9\u0646\u06cc\u062f.");
                    }
                    ((LaunchActivity) $this.getActivity()).pushFragment(new ProfileFragment(arg4), true);
                }
                break;
            }
            default: {
                final PhoneLoginFragment $this = (PhoneLoginFragment) owner;
                ActionHost arg = (ActionHost) this.arg2;
                String arg2 = (String) this.arg3;
                String arg3 = (String) arg1;

                $this.getClass();
                ((AppController) arg).showPurchaseDialog();
                // Marks a resend and shows loading before the request; the phone number is stored
                // on the fragment and also passed to ResponseCallback with code 2.
                $this.isResending = true;
                $this.setSubmitLoading(true);
                $this.phoneNumber = arg2;
                HashMap post = new HashMap();
                post.put("phone", arg2);
                post.put("caphash", arg3);
                ((LaunchActivity) $this.getActivity()).dataService.request(new ResponseCallback($this, 2, arg2), Endpoint.Sms, post);
                break;
            }
        }
    }
}
