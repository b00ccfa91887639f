/*
 * Runs LoginManager against a recording LoginAgent and a dynamic-proxy AccountService2 backed by a
 * map, so the test plays the server by invoking the callbacks the agent kept. A login or logout
 * call returns whether it was accepted and passes the request to the agent. Later, once the main
 * looper runs, the outcome goes to the per-call callback and, on success, also to the
 * LoginListener. Logout is refused while a login is pending; an accepted logout clears the session
 * at once and stays pending until the agent reports it done. The login type comes from the
 * manager's field, the stored value, or the type of the signature the agent returns.
 */
package com.lordaren.modular.component.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lordaren.modular.component.login.account.KaraokeAccount;
import com.tencent.wns.data.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.AccountService2;
import app.login.AuthCallback;
import app.login.LoginAgent;
import app.login.LoginCallback;
import app.login.LogoutCallback;
import app.login.SigRequest;
import app.login.VerifyCodeCallback;
import ipc.callback.BaseArgs;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /** An agent that keeps the callbacks, so the test answers for the server. */
    static class Agent implements LoginAgent {
        final List<LoginCallback> logins = new ArrayList<>();
        final List<LogoutCallback> logouts = new ArrayList<>();
        /**
         * Returned by queryLoginData; the tests set it to choose the signature type the manager
         * falls back to.
         */
        LoginUserSig sig;

        public void login(LoginBasic.LoginArgs request, LoginCallback callback) { logins.add(callback); }
        public void logout(LoginBasic.LogoutArgs request, LogoutCallback callback) { logouts.add(callback); }
        public void auth(LoginBasic.AuthArgs request, AuthCallback callback) { }
        public void requestVerifyCode(String uin, int type, String areaCode, String phoneNum, int sceneId, int actionType, VerifyCodeCallback callback) { }
        public void switchAccount(BaseArgs.LoginAuthArgs args, long timeoutMs, AuthCallback callback) { }
        public String getUid() { return null; }
        public void refreshWKey(String uid) { }
        public Object queryLoginData(SigRequest request) { return sig; }
        public List<AccountInfo> getAccounts() { return null; }
    }

    private Agent agent;
    /**
     * Backs the proxy: the proxy reads "uid" and "type" back, and "cleared" records a clearSession
     * call.
     */
    private final Map<String, Object> store = new HashMap<>();
    private LoginManager<KaraokeAccount> manager;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        agent = new Agent();
        AccountService2 accounts = (AccountService2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AccountService2.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUid": return store.get("uid");
                        // A long literal: 2500000000 is above Integer.MAX_VALUE (2147483647), so
                        // it could not be written as an int.
                        case "getUin": return 2500000000L;
                        case "getUidByUin": return store.get("type");
                        // storeUid's second argument is kept under "type", which getUidByUin
                        // returns, so a stored type can be read back after the manager's field is
                        // cleared.
                        case "storeUid": store.put("type", args[1]); return null;
                        case "clearSession": store.put("cleared", true); return null;
                        // Methods returning a primitive boolean get FALSE, since a proxy handler
                        // that returns null for a primitive return type makes the call throw
                        // NullPointerException; all others get null.
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        manager = new LoginManager<>(agent, accounts);
        manager.setListener(new LoginManager.LoginListener<KaraokeAccount>() {
            public void onLogin(LoginBasic.LoginArgs args, KaraokeAccount account) { heard.add("login " + account.getUid()); }
            public void onLogout(LoginBasic.LogoutArgs args) { heard.add("logout"); }
        });
    }

    private static Bundle accountAnswer(String uid) {
        Bundle result = new Bundle();
        // The login answer carries the account under "account"; its uid is what the listener
        // reports.
        result.putParcelable("account", new KaraokeAccount(uid, "1"));
        return result;
    }

    @Test
    public void oneLoginAtATimeThenLogoutAfterSuccess() {
        assertTrue(manager.login(new LoginBasic.LoginArgs(), null, null));
        // A second login while the first is pending is refused, and so is a logout; the agent sees
        // only one request.
        assertFalse(manager.login(new LoginBasic.LoginArgs(), null, null));
        assertFalse(manager.logout(new LoginBasic.LogoutArgs(), null, null));
        assertEquals(1, agent.logins.size());

        agent.logins.get(0).onResult(0, accountAnswer("7"));
        // Idled so the handling of the answer on the main looper has run before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(manager.isLoggedIn());
        assertEquals(List.of("login 7"), heard);

        assertTrue(manager.logout(new LoginBasic.LogoutArgs(), null, null));
        // The session is cleared as soon as the logout is accepted, before the agent answers.
        assertEquals(Boolean.TRUE, store.get("cleared"));
        assertEquals(LoginManager.LoginStatus.LOGOUT_PENDING, manager.getLoginStatus());
        agent.logouts.get(0).onLogoutFinished();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginManager.LoginStatus.NOT_LOGIN, manager.getLoginStatus());
        assertEquals(List.of("login 7", "logout"), heard);
    }

    @Test
    public void aFailedLoginTellsOnlyTheCallerAndAllowsAnother() {
        int[] code = {0};
        manager.login(new LoginBasic.LoginArgs(), (resultCode, extra) -> code[0] = resultCode, null);
        // A code of -1 with an empty bundle is a failure: only the caller's callback gets -1, and
        // the listener hears nothing.
        agent.logins.get(0).onResult(-1, new Bundle());
        ShadowLooper.idleMainLooper();
        assertEquals(-1, code[0]);
        assertTrue(heard.isEmpty());
        assertFalse(manager.isLoggedIn());
        assertTrue(manager.login(new LoginBasic.LoginArgs(), null, null));
    }

    @Test
    public void loginTypeComesFromTheFieldTheStoreOrTheSignature() {
        store.put("uid", "7");
        // Pairs of signature type and expected login type: 3 gives "0", 1 and 13 give "1", 14
        // gives "2", and 2 gives "3".
        int[][] sigTypes = {{3, 0}, {1, 1}, {13, 1}, {14, 2}, {2, 3}};
        for (int[] pair : sigTypes) {
            // Clearing both the field and the stored type forces getLoginType to fall back to the
            // signature.
            manager.loginType = null;
            store.remove("type");
            agent.sig = new LoginUserSig(pair[0], null, null, null, null);
            assertEquals(String.valueOf(pair[1]), manager.getLoginType());
        }
        manager.loginType = null;
        agent.sig = new LoginUserSig(5, null, null, null, null);
        // A signature of type 5, not in the table above, yields null.
        assertNull(manager.getLoginType());

        manager.setLoginType("1");
        manager.loginType = null;
        // With the field cleared and signature type 5 giving null, the expected "1" can only come
        // from what setLoginType stored.
        assertEquals("1", manager.getLoginType());
        assertTrue(manager.isLoginTypeOne());
        // Uins between 2000000000 and 3000000000 are special whatever the type.
        assertTrue(manager.isSpecialAccount());
        // The field and the getter are expected to give the same object, so the getter leaves its
        // value in the field.
        assertSame(manager.loginType, manager.getLoginType());
    }
}
