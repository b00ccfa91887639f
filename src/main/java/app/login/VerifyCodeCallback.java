/*
 * Reports a verification-code request: the verify id on success, or the code, message and URL on
 * failure.
 */
package app.login;

public interface VerifyCodeCallback {
	void onSuccess(String verifyId);

	void onFailure(int code, String errMsg, String url);
}
