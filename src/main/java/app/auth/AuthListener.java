package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.zad;

public interface AuthListener extends Api.Client {
	/**
	 * Called with the outcome when the flow finishes.
	 */
	void onResult(zad result);
	
	/**
	 * Called instead of onResult when the flow is cancelled.
	 */
	void onCancel();
}
