package app.ui2;

import android.os.Bundle;
import android.view.View;

import com.evnoza.garvalia.LaunchActivity;

import app.api.AppUtils;

/**
 * The buttons and rows of the settings screen: 0 rate the app in the store, 1 support tickets,
 * 2 account (profile settings), 3 privacy policy, 4 questions and answers, 5 sign out, 6 back.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final BaseFragment fragment;
    public final int action;

    public FragmentClickListener(BaseFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        LaunchActivity activity = (LaunchActivity) this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        switch (this.action) {
            case 0:
                AppUtils.openBazaarPage(activity);
                break;
            case 1:
                activity.pushFragment(new TicketFragment(), false);
                break;
            case 2: {
                Bundle args = new Bundle();
                args.putBoolean("isSettings", true);
                activity.pushFragment(new ProfileFragment(args), false);
                break;
            }
            case 3:
            case 4: {
                Bundle args = new Bundle();
                args.putString("document", this.action == 3 ? "privacy" : "faq");
                activity.pushFragment(new DocumentFragment(args), false);
                break;
            }
            case 5:
                activity.resetAppState();
                break;
            default:
                activity.popWithAnimation();
                break;
        }
    }
}
