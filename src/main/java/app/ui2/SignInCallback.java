package app.ui2;

import com.evnoza.garvalia.LaunchActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.A_2;
import com.google.firebase.messaging.FirebaseMessaging;

import app.api.Endpoint;
import task.ResultCallback;

import java.util.HashMap;

public final class SignInCallback implements ResultCallback {

    public final int kind;
    public final Object payload;

    /**
     * Kind 0 takes a PhoneLoginFragment payload with a Google account result. Any other kind takes
     * a FirebaseMessaging payload with a task result.
     */
    public SignInCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onResult(Object result) {
        switch (kind) {
            case 0:
                PhoneLoginFragment loginFragment = (PhoneLoginFragment) payload;
                GoogleSignInAccount account = (GoogleSignInAccount) result;
                // The submitting flag is set before the Google token request is sent.
                loginFragment.isSubmitting = true;
                String accessToken = account.n;
                HashMap authParams = new HashMap();
                authParams.put("google_token", accessToken);
                ((LaunchActivity) loginFragment.l()).dataService.request(new LoginCallback(loginFragment, 2), Endpoint.Google, authParams);
                break;
            default:
                FirebaseMessaging messagingInstance = (FirebaseMessaging) payload;
                A_2 tokenTask = (A_2) result;
                // The task is acted on only when the messaging instance's e.k() check passes.
                if (messagingInstance.e.k()) {
                    tokenTask.i();
                }
                break;
        }
    }
}
