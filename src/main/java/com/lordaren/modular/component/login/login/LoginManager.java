/*
 * Tracks one login session's state and passes login, authorization, account-switch and logout
 * requests to a LoginAgent, reporting each outcome through callbacks. Each request method first
 * claims a move through updateLoginStatus, which is synchronized on the manager and returns false
 * when the current status forbids the move. Only after that does it call the agent. The agent
 * answers through LoginCallback, LogoutCallback, SwitchCallback or an inline AuthCallback, which
 * set the final status on the reporting thread and then post a task to the caller's Handler (the
 * main looper if none is given). That task notifies the LoginListener first and then the caller's
 * callback. Login type and pay token are cached in fields and refilled on demand from the
 * AccountService2 store or the stored user signature.
 */
package com.lordaren.modular.component.login.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.account.AccountService2;
import app.login.AuthCallback;
import app.login.LoginAgent;
import app.login.SigRequest;
import app.login.VerifyCodeCallback;

import com.tencent.component.utils.LogUtil;
import com.tencent.wns.data.AccountInfo;

import java.util.List;

import ipc.callback.BaseArgs;

/**
 * T is the account type the listener receives; it is taken unchecked from the result Bundle's
 * "account" parcelable.
 */
public class LoginManager<T> {

    public LoginListener<T> listener;
    public final LoginAgent loginService;
    public AccountService2 accountStore;
    /**
     * Set on each authorize and login call, and isRecentlyLoggedIn measures from it. It starts at
     * construction time, so a manager created less than 10 seconds ago also counts as recent.
     */
    public long lastActionTime = System.currentTimeMillis();
    /**
     * Volatile so isLoggedIn and getLoginStatus can read it without the monitor; every write goes
     * through updateLoginStatus, which holds the manager's lock.
     */
    public volatile LoginStatus loginStatus = LoginStatus.NOT_LOGIN;
    /**
     * Cached login type; null or empty makes getLoginType look it up again.
     */
    public String loginType;
    public final Handler mainHandler;
    /**
     * pendingCodeA and pendingCodeB are set to -1 under stateLock by login, logout and a
     * successful switch.
     */
    public int pendingCodeA = 0;
    public int pendingCodeB = 0;
    public int retryCount = 0;
    /**
     * Reset to 0 under syncLock at the same points as the pending codes.
     */
    public long lastSyncTime = 0L;
    public Object stateLock = new Object();
    public Object syncLock = new Object();
    /**
     * Cached pay token; getPayToken describes how an empty value is refilled.
     */
    public String payToken;
    public LoginManager(LoginAgent loginService, AccountService2 accountService) {
        this.accountStore = accountService;
        this.loginService = loginService;
        // Fallback target for postOnHandler when a caller passes no Handler, so results then
        // arrive on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    public final void dispatchLogin(LoginBasic.LoginArgs result, T account) {
        // Reading the field once into a local keeps a concurrent setListener(null) from landing
        // between the null check and the call.
        final LoginListener<T> tempListener = LoginManager.this.listener;
        if (tempListener != null) {
            tempListener.onLogin(result, account);
        }
    }

    public final void dispatchLogout(LoginBasic.LogoutArgs result) {
        final LoginListener<T> tempListener = LoginManager.this.listener;
        if (tempListener != null) {
            tempListener.onLogout(result);
        }
    }

    /**
     * Returns false without contacting the agent unless the status is NOT_LOGIN. True only means
     * the request was sent, because the outcome arrives later through the callback.
     */
    public boolean authorize(LoginBasic.AuthArgs args, final AuthCallback callback, final Handler handler) {
        lastActionTime = System.currentTimeMillis();
        if (!updateLoginStatus(LoginStatus.LOGIN_PENDING)) {
            return false;
        }

        AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onResult(final int resultCode, final Bundle result) {
                LogUtil.i("LoginManager", "onAuthFinished -> result " + resultCode);
                final boolean success = resultCode == 0;
                // The status moves before the task is posted, so when the callback runs,
                // isLoggedIn already reflects the outcome. A failure falls back to NOT_LOGIN so a
                // new attempt can claim LOGIN_PENDING.
                updateLoginStatus(success ? LoginStatus.LOGIN_SUCCEED : LoginStatus.NOT_LOGIN);
                runOnHandler(LoginManager.this, handler, new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Unlike login, the args handed to the listener come from the result's
                            // "login_args" entry rather than from the request.
                            dispatchLogin((LoginBasic.LoginArgs) result.getParcelable("login_args"), result.getParcelable("account"));
                        }

                        if (callback != null) {
                            callback.onResult(resultCode, result);
                        }

                    }
                });

            }
        };
        loginService.auth(args, authCallback);

        return true;
    }

    public boolean isLoggedIn() {
        return loginStatus == LoginStatus.LOGIN_SUCCEED;
    }

    /** The session key of the current uid's user signature (its B2 key), or null without one. */
    public String getSessionKey() {
        String uid = this.getUid();
        if (uid == null) {
            return null;
        }
        SigRequest request = new SigRequest();
        request.uid = uid;
        request.typeName = LoginUserSig.class.getName();
        LoginUserSig sig = (LoginUserSig) getUserSig(request);
        // The key bytes become a String with the platform default charset; a missing signature or
        // key yields null.
        return sig == null || sig.getB2Key() == null ? null : new String(sig.getB2Key());
    }

    /**
     * Example: with the last action at 1,000,000 ms, a check at 1,009,999 ms gives 9,999 < 10,000,
     * so true; at 1,010,000 ms it is false.
     */
    public boolean isRecentlyLoggedIn() {
        long now = System.currentTimeMillis();
        return now - lastActionTime < 10000;
    }


    public void refreshKey(String key) {
        loginService.refreshWKey(key);
    }

    /**
     * Same contract as authorize: false when the status forbids LOGIN_PENDING, otherwise the
     * outcome comes through LoginCallback.
     */
    public boolean login(LoginBasic.LoginArgs args, app.login.LoginCallback callback, Handler handler) {
        lastActionTime = System.currentTimeMillis();
        // These resets run before the status check, so they also happen when the call is refused.
        synchronized (stateLock) {
            pendingCodeA = -1;
            pendingCodeB = -1;
        }
        synchronized (syncLock) {
            lastSyncTime = 0L;
        }
        if (!updateLoginStatus(LoginStatus.LOGIN_PENDING)) {
            return false;
        }

        LoginCallback loginCallback = new LoginCallback(this, handler, args, callback);
        loginService.login(args, loginCallback);

        return true;
    }

    /**
     * Allowed only from NOT_LOGIN or LOGIN_SUCCEED, so a second logout while one is pending is
     * refused: LOGOUT_PENDING cannot follow itself.
     */
    public boolean logout(LoginBasic.LogoutArgs args, app.login.LogoutCallback callback, Handler handler) {
        if (!updateLoginStatus(LoginStatus.LOGOUT_PENDING)) {
            return false;
        }

        // Session and pay token are cleared as soon as the logout is accepted, before the agent is
        // asked. The status stays LOGOUT_PENDING until LogoutCallback reports back.
        accountStore.clearSession();
        setPayToken(null);
        LogoutCallback logoutCallback = new LogoutCallback(this, handler, args, callback);
        loginService.logout(args, logoutCallback);
        accountStore.refreshAccount();
        synchronized (stateLock) {
            pendingCodeA = -1;
            pendingCodeB = -1;
        }
        synchronized (syncLock) {
            lastSyncTime = 0L;
        }

        return true;
    }
    /**
     * Synchronized on the manager, so concurrent requests race for a single move and only the
     * first wins. With the status NOT_LOGIN, two login calls both ask for LOGIN_PENDING; the first
     * succeeds, and the second sees LOGIN_PENDING and gets false. NOT_LOGIN is always accepted and
     * serves as the reset after failures and logout.
     */
    public boolean updateLoginStatus(LoginStatus loginStatus) {
        synchronized (LoginManager.this) {
            boolean res = false;
            // Each target status is only reachable from the listed current statuses
            switch (loginStatus) {
                case NOT_LOGIN:
                    res = true;
                    break;
                case LOGIN_PENDING:
                    res = this.loginStatus == LoginStatus.NOT_LOGIN;
                    break;
                case LOGIN_SUCCEED:
                    // Accepting SWITCH_PEDDING here lets SwitchCallback close a switch.
                    res = this.loginStatus == LoginStatus.NOT_LOGIN || this.loginStatus == LoginStatus.LOGIN_PENDING || this.loginStatus == LoginStatus.SWITCH_PEDDING;
                    break;
                case LOGOUT_PENDING:
                    res = this.loginStatus == LoginStatus.NOT_LOGIN || this.loginStatus == LoginStatus.LOGIN_SUCCEED;
                    break;
                case SWITCH_PEDDING:
                    res = this.loginStatus == LoginStatus.NOT_LOGIN || this.loginStatus == LoginStatus.LOGIN_SUCCEED;
                    break;
            }

            if (res) {
                LogUtil.i("LoginManager", "AuthFragment updateLoginStatus succeed from " + this.loginStatus + " to " + loginStatus + " succeed");
                this.loginStatus = loginStatus;
            } else {
                LogUtil.e("LoginManager", "AuthFragment updateLoginStatus failed from " + this.loginStatus + " to " + loginStatus + " failed");
            }

            return res;
        }
    }

    /**
     * This and the static forwarders below let the nested static callback classes reach the
     * manager's members; each only makes the call or assignment and returns the stored value where
     * it has one.
     */
    public static void runOnHandler(LoginManager loginManager, Handler handler, Runnable runnable) {
        loginManager.postOnHandler(handler, runnable);
    }

    public static void dispatchLoginFor(LoginManager loginManager, LoginBasic.LoginArgs args, Object account) {
        loginManager.dispatchLogin(args, account);
    }

    public static void dispatchLogoutFor(LoginManager loginManager, LoginBasic.LogoutArgs args) {
        loginManager.dispatchLogout(args);
    }

    public static AccountService2 getAccountStore(LoginManager loginManager) {
        return loginManager.accountStore;
    }

    public static Object getStateLock(LoginManager loginManager) {
        return loginManager.stateLock;
    }

    public static int setPendingCodeA(LoginManager loginManager, int code) {
        loginManager.pendingCodeA = code;
        return code;
    }

    public static int setPendingCodeB(LoginManager loginManager, int code) {
        loginManager.pendingCodeB = code;
        return code;
    }

    public static Object getSyncLock(LoginManager loginManager) {
        return loginManager.syncLock;
    }

    public static long setLastSyncTime(LoginManager loginManager, long time) {
        loginManager.lastSyncTime = time;
        return time;
    }

    /**
     * Posting instead of running directly means listener and caller callbacks always run
     * asynchronously on the target looper, even when the result already arrived on that thread.
     */
    public final void postOnHandler(Handler handler, Runnable runnable) {
        Handler thread = handler;
        if (handler == null) {
            thread = this.mainHandler;
        }
        thread.post(runnable);
    }

    public long getAccountUin() {
        return this.accountStore.getUin();
    }
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }
    public void sendRequest(String value, int type, String key, String extra, int scene, int flags, VerifyCodeCallback callback) {
        this.loginService.requestVerifyCode(value, type, key, extra, scene, flags, callback);
    }


    public List<AccountInfo> getAccountList() {
        return loginService.getAccounts();
    }

    public void setListener(LoginListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Reads the uid from the login agent, while getUid reads it from the account store.
     */
    public String getServiceKey() {
        return loginService.getUid();
    }
    public String getUid() {
        return accountStore.getUid();
    }
    /**
     * Also saves the type in the account store under the current uin, so getLoginType can find it
     * by uin when the field is empty.
     */
    public void setLoginType(String loginType) {
        LogUtil.i("LoginManager", "Before setLoginType " + this.loginType);
        this.loginType = loginType;
        accountStore.storeUid(getAccountUin(), loginType);
        LogUtil.i("LoginManager", "After setLoginType " + this.loginType);
    }


    /**
     * Only emptiness is logged, never the token value.
     */
    public void setPayToken(String token) {
        LogUtil.d("LoginManager", "setmPayToken, token: " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        payToken = token;
    }
    /**
     * Refused unless the status is NOT_LOGIN or LOGIN_SUCCEED; the outcome comes through
     * SwitchCallback.
     */
    public boolean switchAccount(BaseArgs.LoginAuthArgs args, long accountUin, AuthCallback callback, Handler handler) {
        if (!updateLoginStatus(LoginStatus.SWITCH_PEDDING)) {
            return false;
        } else {
            SwitchCallback switchCallback = new SwitchCallback(this, handler, args, callback);
            updateLoginStatus(LoginStatus.SWITCH_PEDDING);
            loginService.switchAccount(args, accountUin, switchCallback);
            return true;
        }
    }
    /**
     * Re-reads the token through getPayToken and, when the result is non-empty, binds it to the
     * current uin in the store.
     */
    public void updatePayToken() {
        LogUtil.d("LoginManager", "updatePayToken, before getPayToken: " + (TextUtils.isEmpty(payToken) ? "empty" : "***"));
        payToken = getPayToken();
        LogUtil.i("LoginManager", "updatePayToken mPayToken " + (payToken == null ? "is null" : "is not null"));
        if (!TextUtils.isEmpty(payToken)) {
            long accountUin = getAccountUin();
            this.accountStore.bindUin(accountUin, payToken);
        }
    }
    /**
     * Returns the cached token when it is non-empty; otherwise it reads the store's ticket for the
     * current uin and caches it. With no ticket it caches and returns "", which TextUtils.isEmpty
     * treats as missing, so the next call queries the store again.
     */
    public String getPayToken() {
        LogUtil.d("LoginManager", "getmPayToken " + (TextUtils.isEmpty(payToken) ? "empty" : "***"));
        if (!TextUtils.isEmpty(payToken)) {
            return payToken;
        } else {
            String ticket = this.accountStore.getAccountTicket(getAccountUin());
            if (!TextUtils.isEmpty(ticket)) {
                payToken = ticket;
                LogUtil.i("LoginManager", "getmPayToken, read token from db. token: ");
            } else {
                payToken = "";
                LogUtil.w("LoginManager", "getmPayToken, error ");
            }

            return payToken;
        }
    }
    /**
     * True for login type "100"; otherwise true when the uin lies strictly between 2,000,000,000
     * and 3,000,000,000. So 2,500,000,000 qualifies and 2,000,000,000 does not.
     */
    public boolean isSpecialAccount() {
        boolean special = TextUtils.equals(getLoginType(), "100");
        if (special) {
            return true;
        } else {
            long account = this.getAccountUin();
            return account > 2000000000L && account < 3000000000L;
        }
    }
    /**
     * Looks up the type in three steps: the cached field, then the store's value for the current
     * uin (cached when non-empty), then getLoginTypeExt from the user signature.
     */
    public String getLoginType() {
        LogUtil.d("LoginManager", "Before getLoginType " + this.loginType);
        if (!TextUtils.isEmpty(this.loginType)) {
            return this.loginType;
        } else {
            String uid = accountStore.getUidByUin(getAccountUin());
            if (!TextUtils.isEmpty(uid)) {
                this.loginType = uid;
                LogUtil.i("LoginManager", "After getLoginType " + this.loginType);
                return this.loginType;
            } else {
                LogUtil.i("LoginManager", "getLoginType null");
                return getLoginTypeExt();
            }
        }
    }
    // Derives the login type from the stored user signature when none is saved
    public final String getLoginTypeExt() {
        String uid = this.getUid();
        SigRequest request = new SigRequest();
        if (uid == null) {
            LogUtil.i("LoginManager", "getLoginTypeExt uid null");
            return null;
        } else {
            request.uid = uid;
            request.typeName = LoginUserSig.class.getName();
            LoginUserSig sig = (LoginUserSig) getUserSig(request);
            if (sig == null) {
                LogUtil.i("LoginManager", "getLoginTypeExt LoginUserSig null");
                return null;
            } else {
                String type = null;
                // Signature types map as follows: 3 gives "0", 1 or 13 gives "1", 14 gives "2",
                // and 2 gives "3"; any other type leaves null.
                if (sig.getType() == 3) {
                    type = "0";
                } else if (sig.getType() != 1 && sig.getType() != 13) {
                    if (sig.getType() == 14) {
                        type = "2";
                    } else if (sig.getType() == 2) {
                        type = "3";
                    }
                } else {
                    type = "1";
                }

                LogUtil.i("LoginManager", "getLoginTypeExt mLoginType = " + this.loginType + " type " + type);
                // The result is cached even when null, so a later getLoginType call with nothing
                // stored repeats this lookup.
                this.loginType = type;
                return type;
            }
        }
    }
    /**
     * True only for "2" or "3", which getLoginTypeExt produces from signature types 14 and 2.
     */
    public boolean isThirdPartyLogin() {
        String t = getLoginType();
        return t != null && (t.equals("2") || t.equals("3"));
    }
    /**
     * Does the same signature lookup as getSessionKey but returns the raw signature bytes; null
     * when there is no uid or no signature.
     */
    public byte[] getUserSigBytes() {
        String uid = this.getUid();
        SigRequest request = new SigRequest();
        if (uid == null) {
            return null;
        } else {
            request.uid = uid;
            request.typeName = LoginUserSig.class.getName();
            LoginUserSig sig = (LoginUserSig) getUserSig(request);
            return sig == null ? null : sig.getSig();
        }
    }

    /**
     * Each signature read in this class goes through here with LoginUserSig named as the type.
     * Callers cast the result to LoginUserSig, so the agent must return that type or null.
     */
    public Object getUserSig(SigRequest request) {
        return loginService.queryLoginData(request);
    }
    public boolean isLoginTypeZero() {
        String type = this.getLoginType();
        return type != null && type.equals("0");
    }
    public boolean isLoginTypeOne() {
        String type = this.getLoginType();
        return type != null && type.equals("1");
    }
    /**
     * Lifecycle states held in loginStatus; the allowed moves between them are defined only in
     * updateLoginStatus.
     */
    public enum LoginStatus {
        NOT_LOGIN,
        LOGIN_PENDING,
        LOGIN_SUCCEED,
        LOGOUT_PENDING,
        SWITCH_PEDDING;

        private LoginStatus() {
        }
    }
    /**
     * Called on the result Handler after a successful login, authorization or switch, and after
     * each finished logout.
     */
    public interface LoginListener<T> {
        void onLogin(LoginBasic.LoginArgs args, T account);
        void onLogout(LoginBasic.LogoutArgs args);
    }

    /**
     * Keeps the request's args, the caller's callback and the Handler so the agent's answer can be
     * routed back to the right thread.
     */
    public static class LoginCallback implements app.login.LoginCallback {

        public final LoginBasic.LoginArgs args;
        public final app.login.LoginCallback callback;
        public final Handler handler;
        public final LoginManager manager;

        public LoginCallback(LoginManager manager, Handler handler, LoginBasic.LoginArgs args, app.login.LoginCallback callback) {
            this.manager = manager;
            this.handler = handler;
            this.args = args;
            this.callback = callback;
        }

        @Override
        public void onResult(final int resultCode, final Bundle result) {
            LogUtil.i("LoginManager", "onLoginFinished -> result " + resultCode);
            final boolean success = resultCode == 0;
            // Any non-zero result code counts as failure and resets the status to NOT_LOGIN.
            manager.updateLoginStatus(success ? LoginManager.LoginStatus.LOGIN_SUCCEED : LoginManager.LoginStatus.NOT_LOGIN);
            LoginManager.runOnHandler(this.manager, this.handler, new LoginFinishTask(this, success, result, resultCode));
        }

        public static class LoginFinishTask implements Runnable {

            public final LoginCallback loginCallback;

            public final Bundle result;

            public final boolean success;
            public final int resultCode;

            public LoginFinishTask(LoginCallback loginCallback, boolean success, Bundle result, int resultCode) {
                this.loginCallback = loginCallback;
                this.success = success;
                this.result = result;
                this.resultCode = resultCode;
            }

            @Override
            public void run() {
                if (this.success) {
                    // The listener gets the args given to login, plus the account from the
                    // result's "account" entry. The caller's callback runs whatever the outcome.
                    LoginManager.dispatchLoginFor(loginCallback.manager, loginCallback.args, this.result.getParcelable("account"));
                }

                if (loginCallback.callback != null) {
                    loginCallback.callback.onResult(this.resultCode, this.result);
                }

            }
        }
    }

    public static class LogoutCallback implements app.login.LogoutCallback {

        public final LoginBasic.LogoutArgs args;
        public final app.login.LogoutCallback callback;
        public final Handler handler;
        public final LoginManager manager;

        public LogoutCallback(LoginManager manager, Handler handler, LoginBasic.LogoutArgs args, app.login.LogoutCallback callback) {
            this.manager = manager;
            this.handler = handler;
            this.args = args;
            this.callback = callback;
        }

        @Override
        public void onLogoutFinished() {
            // Logout carries no result code, so every finish resets to NOT_LOGIN.
            this.manager.updateLoginStatus(LoginManager.LoginStatus.NOT_LOGIN);
            LoginManager.runOnHandler(this.manager, this.handler, new LogoutFinishTask(this));
        }

        public static class LogoutFinishTask implements Runnable {

            public final LogoutCallback logoutCallback;

            public LogoutFinishTask(LogoutCallback logoutCallback) {
                this.logoutCallback = logoutCallback;
            }

            @Override
            public void run() {
                // The listener is told before the caller's callback, the same order as in the
                // login tasks.
                LoginManager.dispatchLogoutFor(logoutCallback.manager, logoutCallback.args);
                if (logoutCallback.callback != null) {
                    logoutCallback.callback.onLogoutFinished();
                }

            }
        }
    }

    /**
     * Finishes an account switch started by switchAccount, routing the result to the caller's
     * Handler.
     */
    public static class SwitchCallback implements AuthCallback {

        public final BaseArgs.LoginAuthArgs args;
        public final AuthCallback callback;
        public final Handler handler;
        public final LoginManager manager;

        public SwitchCallback(LoginManager manager, Handler handler, BaseArgs.LoginAuthArgs args, AuthCallback callback) {
            this.manager = manager;
            this.handler = handler;
            this.args = args;
            this.callback = callback;
        }

        @Override
        public void onResult(final int resultCode, final Bundle result) {
            LogUtil.i("LoginManager", "onSwitchFinished -> result " + resultCode);
            final boolean success = resultCode == 0;
            // The status returns to LOGIN_SUCCEED whatever the switch result
            manager.updateLoginStatus(LoginManager.LoginStatus.LOGIN_SUCCEED);
            LoginManager.runOnHandler(this.manager, this.handler, new SwitchFinishTask(this, success, result, resultCode));
        }

        public static class SwitchFinishTask implements Runnable {

            public final SwitchCallback switchCallback;

            public final Bundle result;

            public final boolean success;
            public final int resultCode;

            public SwitchFinishTask(SwitchCallback switchCallback, boolean success, Bundle result, int resultCode) {
                this.switchCallback = switchCallback;
                this.success = success;
                this.result = result;
                this.resultCode = resultCode;
            }

            @Override
            public void run() {
                if (this.success) {
                    // The switch args' token becomes the pay token only for login type 3 with
                    // action "auth"; in every other successful case the pay token is cleared.
                    if (switchCallback.args.getLoginType() == 3 && TextUtils.equals("auth", switchCallback.args.getAction())) {
                        switchCallback.manager.setPayToken(switchCallback.args.getToken());
                    } else {
                        switchCallback.manager.setPayToken(null);
                    }
                    // A successful switch runs the same cleanup as logout before the listener
                    // hears of the new login: it clears the session, refreshes the account, and
                    // resets the pending codes and sync time.
                    LoginManager.getAccountStore(switchCallback.manager).clearSession();
                    LoginManager.getAccountStore(switchCallback.manager).refreshAccount();
                    synchronized (LoginManager.getStateLock(switchCallback.manager)) {
                        LoginManager.setPendingCodeA(switchCallback.manager, -1);
                        LoginManager.setPendingCodeB(switchCallback.manager, -1);
                    }
                    synchronized (LoginManager.getSyncLock(switchCallback.manager)) {
                        LoginManager.setLastSyncTime(switchCallback.manager, 0L);
                    }
                    LoginManager.dispatchLoginFor(switchCallback.manager, (LoginBasic.LoginArgs) this.result.getParcelable("login_args"), this.result.getParcelable("account"));
                }

                // A failed switch skips all cleanup and only informs the caller.
                if (switchCallback.callback != null) {
                    switchCallback.callback.onResult(this.resultCode, this.result);
                }

            }
        }
    }

}
