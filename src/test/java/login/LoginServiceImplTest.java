/*
 * Starts the same pieces the app starts: app context holder, Global, a WNS binding through
 * Robolectric's bind-service shadow, MMKV, the WNS network and the router. It then saves an
 * auto-login account, runs the login initializer as on a new start, and checks the open key and
 * open type the login service derives from the restored session. Factory caches are cleared by
 * reflection before the save and again before the restore, which simulates a new process.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.tencent.base.Global;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.service.WnsMain;
import com.lordaren.modular.component.login.account.KaraokeAccount;
import com.lordaren.modular.component.service.login.ILoginService;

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
import login.core.LoginInitializer2;
import router.Router;
import wns.WnsEnvironments;
import wns.client.WnsNetwork;

/** What the push config and the web view cookies read from the login service (/login/service). */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {

    @Test
    public void theRestoredSessionGivesItsUinTokenAndOpenType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder2.init(app);
        Global.z(app);
        // bindService for WnsMain is answered with the in-process WnsBinder, so the WNS client
        // binds without a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WnsMain.class), WnsBinder.getInstance());
        MmkvManager.INSTANCE.initialize(app);
        WnsNetwork.INSTANCE.init(WnsEnvironments.INSTANCE.getEnvironments(),
                WnsEnvironments.INSTANCE.selectEnvironment(true), null, (cmd, msg) -> false);
        Router.init(app);
        newProcess();
        KaraokeAccount account = new KaraokeAccount("10001", "3");
        account.getExtras().putBoolean("auto_login", true);
        account.getExtras().putString("token", "a2-10001");
        // The expiry is in seconds and lies one hour ahead, so the restored session is not
        // expired.
        account.getExtras().putLong("expireTime", System.currentTimeMillis() / 1000 + 3600);
        ServiceFactories.getSessionManager().setActiveAccount(account);
        // Clearing again means the restore must read the saved account rather than an object still
        // held in memory.
        newProcess();

        LoginInitializer2.initialize(app, true);
        ShadowLooper.idleMainLooper();

        ILoginService service = LoginServiceProvider.getLoginService();
        // The open key is the token saved in the account's extras.
        assertEquals("a2-10001", service.getOpenKey());
        // Account type "3" is login type "0", whose open type is "2".
        assertEquals("2", service.getOpenType());
    }

    /**
     * Sets Factory's instance field to null on both factory objects, so their next use builds new
     * session and login managers over the current application.
     */
    private static void newProcess() throws Exception {
        Field instance = Factory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(ServiceFactories.sessionFactory, null);
        instance.set(ServiceFactories.loginFactory, null);
    }
}
