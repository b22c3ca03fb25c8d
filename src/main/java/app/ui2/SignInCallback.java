/*
 * Result handler selected by kind. Kind 0 receives a Google sign-in account and posts its ID token
 * as "google_token" to Endpoint.Google, with LoginCallback mode 2 handling the reply. Results for
 * any other kind are ignored.
 */
package app.ui2;

import com.evnoza.garvalia.LaunchActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.api.Endpoint;

import java.util.HashMap;

public final class SignInCallback {

    public final int kind;
    public final Object payload;

    /**
     * Kind 0 takes a PhoneLoginFragment payload with a Google account result.
     */
    public SignInCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public final void onResult(Object result) {
        switch (kind) {
            case 0:
                PhoneLoginFragment loginFragment = (PhoneLoginFragment) payload;
                GoogleSignInAccount account = (GoogleSignInAccount) result;
                // The submitting flag is raised before the request leaves, while the login reply
                // is still to come.
                loginFragment.isSubmitting = true;
                String accessToken = account.idToken;
                HashMap authParams = new HashMap();
                authParams.put("google_token", accessToken);
                ((LaunchActivity) loginFragment.getActivity()).dataService.request(new LoginCallback(loginFragment, 2), Endpoint.Google, authParams);
                break;
        }
    }
}
