/*
 * Stand-in for the Google sign-in client (Google Play services are not on this build's class
 * path). getSignInIntent() names an account picker that no device here has; whoever answers it
 * (a test) returns an e-mail in the result's "email" extra. The account's id token is
 * "standin:<email>", which the replacement server accepts for that address.
 */
package signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class GoogleSignInHelper {
    public static final String ACTION_SIGN_IN = "signin.standin.SIGN_IN";
    public static final String EXTRA_EMAIL = "email";

    public final Activity activity;
    public final String serverClientId;

    public GoogleSignInHelper(Activity activity, String serverClientId) {
        this.activity = activity;
        this.serverClientId = serverClientId;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", serverClientId);
    }

    /** The account in a sign-in result, or null when the sign-in failed or was cancelled. */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty())
            return null;
        return new GoogleSignInAccount(email, "standin:" + email);
    }
}
