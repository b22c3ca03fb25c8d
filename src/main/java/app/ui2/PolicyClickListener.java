/*
 * Handles DocumentFragment's two buttons: action 0 goes back, and any other action records
 * acceptance of the privacy policy and then goes back.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.config.AppLoader;

public final class PolicyClickListener implements View.OnClickListener {
    public final int action;
    public final DocumentFragment fragment;
    public PolicyClickListener(DocumentFragment documentFragment, int action) {
        this.action = action;
        this.fragment = documentFragment;
    }

    @Override
    public final void onClick(View view) {
        final Fragment fragment = this.fragment;
        switch (action) {
            case 0:
                ((LaunchActivity) fragment.getActivity()).onBackPressed();
                return;
            default:
                DocumentFragment documentFragment = (DocumentFragment) fragment;
                // The "AcceptPrivacyPolicy" setting is written before leaving, so it is stored
                // even though the fragment closes right after.
                AppLoader.getSettings().setBoolean("AcceptPrivacyPolicy", true);
                ((LaunchActivity) documentFragment.getActivity()).onBackPressed();
                return;
        }
    }
}
