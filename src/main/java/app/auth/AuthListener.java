/*
 * Callback contract for an API client that receives a result or a cancellation.
 */
package app.auth;

import app.client.ApiClient;
import app.result.ResultData;

public interface AuthListener extends ApiClient {
	void onResult(ResultData result);
	
	void onCancel();
}
