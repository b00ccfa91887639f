/*
 * A local /account server records each raw query and gives every request the same success reply,
 * with uid 9. Before any login, the login entry opens MobileLoginFragment. Then a
 * phone-and-password account logs in and logs out, after which the entry opens
 * TsRecentLoginFragment, labelled with the password login way. Ticking the protocol box and
 * tapping the login row sends the login again and leaves the page. logins counts only the login
 * requests for that account, so the first login counts one and the one-tap login makes two.
 */
package cn.zenrevik.tingshuweb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.userinfo.fragment.register.MobileLoginFragment;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;
import cn.zenrevik.ui.utils.AccountNavigator;

/** After a login on this phone, the login entry offers that account again and logs it in with one tap. */
@RunWith(RobolectricTestRunner.class)
public class TsRecentLoginFragmentTest {
    private HttpServer server;
    /**
     * CopyOnWriteArrayList because the server's thread adds entries while the test thread streams
     * over them.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        server.stop(0);
    }

    private long logins() {
        // Matched on the raw, undecoded query prefix, so requests for other operations are not
        // counted.
        return queries.stream().filter(q -> q.startsWith("f=login&name=13800000000&password=pw")).count();
    }

    /** Runs the main looper until done (the login's answer comes from a worker thread), or 30 s. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The main looper is run once before the first check. The helper returns without failing
        // when 30 s pass, so callers assert after it.
        long end = System.currentTimeMillis() + 30_000;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theRecentAccountLogsInAgainWithOneTap() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/account", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // The same reply answers every request whatever its query; the trailing CRLF is
            // counted in the declared length.
            byte[] body = "{\"status\":\"200\",\"uid\":\"9\",\"sid\":\"s9\"}\r\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/account", true);
        // Refreshes the cached network state from the application before any request is made.
        NetworkStateUtil.refreshNetworkState(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();

        AccountNavigator.jumpToLogin("mine", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With no account logged in yet, the entry is the mobile login page; back pops it before
        // the real login.
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof MobileLoginFragment);
        FragmentNavigator.getInstance().back();

        UserInfo account = new UserInfo("13800000000", "pw");
        UserManager.getUserInfoMgr().login(account, "");
        // Login is complete once the manager's current user is this very object, compared by
        // reference.
        idleUntil(() -> UserManager.getUserInfoMgr().getUserInfo() == account);
        UserManager.getUserInfoMgr().logout(1);
        // After this logout, the next jump to login is expected to show the recent-login page
        // instead.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        AccountNavigator.jumpToLogin("mine", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TsRecentLoginFragment page = (TsRecentLoginFragment) FragmentNavigator.getInstance().getTopFragment();
        View view = page.getView();
        // The label names the password login way, which is how the account logged in above.
        assertEquals("您已通过账号密码登录", ((TextView) view.findViewById(R.id.tv_login_way)).getText().toString());

        ((CheckBox) view.findViewById(R.id.protocol_check)).setChecked(true);
        assertEquals(View.GONE, view.findViewById(R.id.btn_press_holder).getVisibility());
        view.findViewById(R.id.login_layout).performClick();
        // Waits for all three together: the second login request, logged-in status MODE_ONE, and
        // the recent-login page no longer on top.
        idleUntil(() -> logins() >= 2 && UserManager.getUserInfoMgr().getLoginStatus() == UserInfo.MODE_ONE
                && !(FragmentNavigator.getInstance().getTopFragment() instanceof TsRecentLoginFragment));
        // Exactly two: one from the first login and one from the tap, with no retries.
        assertEquals(queries.toString(), 2, logins());
        assertEquals(UserInfo.MODE_ONE, UserManager.getUserInfoMgr().getLoginStatus());
        assertFalse(FragmentNavigator.getInstance().getTopFragment() instanceof TsRecentLoginFragment);
    }
}
