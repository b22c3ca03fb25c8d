package app.auth;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
	/**
	 * Play services' builder of the sign-in client.
	 */
	public static final Api.AbstractClientBuilder DEFAULT_SCOPE = com.google.android.gms.signin.zaa.zaph;
	
	static {
		// These Scope objects are created and then dropped.
		new Scope("profile");
		new Scope("email");
	}
}
