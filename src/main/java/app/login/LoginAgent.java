/*
 * Contract for a login backend. Most operations report later through the callback types in this
 * package, while getUid, queryLoginData and getAccounts return their answer directly.
 */
package app.login;

import com.lordaren.modular.component.login.login.LoginBasic;

import com.tencent.wns.data.AccountInfo;

import java.util.List;

import ipc.callback.BaseArgs;

/**
 * Login backend: authentication, login, logout, account switching and user signatures.
 */
public interface LoginAgent {
	void login(LoginBasic.LoginArgs request, LoginCallback callback);

	void logout(LoginBasic.LogoutArgs request, LogoutCallback callback);

	void auth(LoginBasic.AuthArgs request, AuthCallback callback);

	void requestVerifyCode(String uin, int type, String areaCode, String phoneNum, int sceneId, int actionType, VerifyCodeCallback callback);

	void switchAccount(BaseArgs.LoginAuthArgs args, long timeoutMs, AuthCallback callback);

	String getUid();

	void refreshWKey(String uid);

	/**
	 * Returns an object chosen by the request's type name. The WNS implementation answers only for
	 * LoginUserSig and gives null otherwise.
	 */
	Object queryLoginData(SigRequest request);

	List<AccountInfo> getAccounts();
}
