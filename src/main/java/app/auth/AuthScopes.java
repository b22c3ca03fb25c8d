/*
 * Holds a shared default ClientBuilder and, when the class loads, constructs profile and email
 * Scope objects.
 */
package app.auth;

import app.core.ClientBuilder;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
	public static final ClientBuilder DEFAULT_SCOPE = new ClientBuilder(5);
	
	static {
		new Scope(1, "profile");
		new Scope(1, "email");
	}
}
