/*
 * Stand-in for the Google sign-in account (Google Play services are not on this build's class
 * path): the signed-in e-mail and the id token that the app sends to its server.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    /**
     * Public fields here; the real class offers getEmail() and getIdToken() and no public
     * constructor.
     */
    public final String email;
    public final String idToken;

    public GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }
}
