/*
 * Tests LoginInitializer2 at start-up, on restoring a saved session, and on login and logout,
 * against the real session and login managers. @Before starts the app's dependencies, clears the
 * factory caches, resets the login state and clears the auto-login flag, so each test begins with
 * new managers and no auto login running. Saved accounts carry auto_login, token, nickname and an
 * expiry in their extras. The tests then check what the session manager and ILoginService report.
 */
package login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.tencent.base.Global;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.service.WnsMain;
import com.lordaren.modular.component.login.account.KaraokeAccount;
import com.lordaren.modular.component.login.login.LoginBasic;
import com.lordaren.modular.component.service.login.ILoginService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.core.AppContextHolder2;
import app.core.Factory;
import app.login2.LoginServiceProvider;
import app.storage3.MmkvManager;
import login.ServiceFactories;
import router.Router;
import wns.WnsEnvironments;
import wns.client.WnsNetwork;

@RunWith(RobolectricTestRunner.class)
public class LoginInitializer2Test {

    /**
     * Assigned in start() before every test.
     */
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder2.init(app);
        Global.z(app);
        // bindService for WnsMain is answered with the in-process WnsBinder, so WNS binds without
        // a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WnsMain.class), WnsBinder.getInstance());
        MmkvManager.INSTANCE.initialize(app);
        WnsNetwork.INSTANCE.init(WnsEnvironments.INSTANCE.getEnvironments(),
                WnsEnvironments.INSTANCE.selectEnvironment(true), null, (cmd, msg) -> false);
        Router.init(app);
        // Each test is a new process: the managers are made again over this application.
        newProcess();
        // autoLoginInProgress is reached through the class, so it is static and would carry a
        // running flag from an earlier test. It is cleared after resetLogin so every test starts
        // with it false.
        LoginInitializer2.resetLogin();
        LoginInitializer2.autoLoginInProgress.set(false);
    }

    /**
     * Nulls Factory's instance field on the session and login factory objects, so the next call
     * builds new managers.
     */
    private static void newProcess() throws Exception {
        Field instance = Factory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(ServiceFactories.sessionFactory, null);
        instance.set(ServiceFactories.loginFactory, null);
    }

    /**
     * For uid "10001" this gives token "a2-10001" and nickname "nick-10001", the values read back
     * in the restore test.
     */
    private static KaraokeAccount savedAccount(String uid, String type, boolean autoLogin) {
        KaraokeAccount account = new KaraokeAccount(uid, type);
        account.getExtras().putBoolean("auto_login", autoLogin);
        account.getExtras().putString("token", "a2-" + uid);
        account.getExtras().putString("nickname", "nick-" + uid);
        // WNS gives the expiry in seconds.
        account.getExtras().putLong("expireTime", System.currentTimeMillis() / 1000 + 3600);
        return account;
    }

    @Test
    public void aStartWithNoSavedAccountIsLoggedOut() {
        // With nothing saved, start-up leaves logged-out defaults: expired, an empty token string
        // rather than null, no active uid, and no auto login running.
        LoginInitializer2.initialize(app, true);
        ShadowLooper.idleMainLooper();

        ILoginService service = LoginServiceProvider.getLoginService();
        assertFalse(service.isLoggedIn());
        assertTrue(service.isLoginExpired());
        assertEquals("", service.getAccessToken());
        assertNull(ServiceFactories.getSessionManager().getActiveUid());
        assertFalse(LoginInitializer2.autoLoginInProgress.get());
    }

    @Test
    public void aSavedSessionIsRestoredAtTheNextStart() throws Exception {
        // The account is saved through the current managers, which are then dropped, so initialize
        // must find it in storage.
        ServiceFactories.getSessionManager().setActiveAccount(savedAccount("10001", "3", true));
        newProcess();

        LoginInitializer2.initialize(app, true);
        // The login's reply comes through the main looper, so the auto login is still running here.
        assertTrue(LoginInitializer2.autoLoginInProgress.get());
        ShadowLooper.idleMainLooper();

        ILoginService service = LoginServiceProvider.getLoginService();
        // The uid, token and nickname come from the saved account, and the one-hour expiry keeps
        // the session valid.
        assertEquals("10001", ServiceFactories.getSessionManager().getActiveUid());
        assertEquals("a2-10001", service.getAccessToken());
        assertEquals("nick-10001", service.getNickname());
        assertFalse(service.isLoginExpired());
        // Account type "3" is login type "0".
        assertEquals("0", ServiceFactories.getLoginManager().getLoginType());
        // With no server here the login's reply is a failure, which frees the next auto login.
        long deadline = System.currentTimeMillis() + 30_000;
        while (LoginInitializer2.autoLoginInProgress.get() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse(LoginInitializer2.autoLoginInProgress.get());
    }

    @Test
    public void logoutClearsTheSessionUnlessTheTokenIsRemembered() {
        LoginInitializer2.initialize(app, true);
        LoginBasic.LoginArgs args = new LoginBasic.LoginArgs();
        args.id = "20002";
        // A login makes 20002 the active account.
        LoginInitializer2.onLogin(args, savedAccount("20002", "1", true), false);
        assertEquals("20002", ServiceFactories.getSessionManager().getActiveUid());

        LoginBasic.LogoutArgs logout = new LoginBasic.LogoutArgs();
        logout.id = "20002";
        // A plain logout clears the active uid and also removes the stored account.
        LoginInitializer2.onLogout(logout);
        assertNull(ServiceFactories.getSessionManager().getActiveUid());
        assertNull(ServiceFactories.getSessionManager().getAccount("20002"));

        // Remembering the token keeps the account for the next start, but without auto login.
        LoginInitializer2.onLogin(args, savedAccount("20002", "1", true), false);
        LoginBasic.LogoutArgs remember = new LoginBasic.LogoutArgs();
        remember.id = "20002";
        // With remember_token set, the account stays active but its auto_login extra is turned
        // off. performAutoLogin(false) then returns false for it.
        remember.getExtras().putBoolean("remember_token", true);
        LoginInitializer2.onLogout(remember);
        KaraokeAccount kept = ServiceFactories.getSessionManager().getActiveAccount();
        assertEquals("20002", kept.getUid());
        assertFalse(kept.getExtras().getBoolean("auto_login"));
        assertFalse(LoginInitializer2.performAutoLogin(false));
    }

    @Test
    public void aLoginAsAnotherAccountCanItselfBeLoggedOut() {
        LoginInitializer2.initialize(app, true);
        LoginBasic.LoginArgs args = new LoginBasic.LoginArgs();
        // The same args, with no id, serve both logins; the second login replaces the first as the
        // active account.
        LoginInitializer2.onLogin(args, savedAccount("30003", "1", true), false);
        LoginInitializer2.onLogin(args, savedAccount("40004", "1", true), false);
        assertEquals("40004", ServiceFactories.getSessionManager().getActiveUid());

        LoginBasic.LogoutArgs logout = new LoginBasic.LogoutArgs();
        logout.id = "40004";
        // Logging out by the second account's uid clears the active uid.
        LoginInitializer2.onLogout(logout);
        assertNull(ServiceFactories.getSessionManager().getActiveUid());
    }
}
