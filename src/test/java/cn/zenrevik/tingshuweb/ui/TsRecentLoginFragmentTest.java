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
import java.util.ArrayList;
import java.util.List;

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
    private final List<String> queries = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop(0);
    }

    private long logins() {
        return queries.stream().filter(q -> q.startsWith("f=login&name=13800000000&password=pw")).count();
    }

    private void idleUntil(int logins) throws InterruptedException {
        for (int i = 0; i < 100 && logins() < logins; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRecentAccountLogsInAgainWithOneTap() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/account", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"status\":\"200\",\"uid\":\"9\",\"sid\":\"s9\"}\r\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/account", true);
        NetworkStateUtil.refreshNetworkState(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();

        AccountNavigator.jumpToLogin("mine", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof MobileLoginFragment);
        FragmentNavigator.getInstance().back();

        UserManager.getUserInfoMgr().login(new UserInfo("13800000000", "pw"), "");
        idleUntil(1);
        UserManager.getUserInfoMgr().logout(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        AccountNavigator.jumpToLogin("mine", "");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TsRecentLoginFragment page = (TsRecentLoginFragment) FragmentNavigator.getInstance().getTopFragment();
        View view = page.getView();
        assertEquals("您已通过账号密码登录", ((TextView) view.findViewById(R.id.tv_login_way)).getText().toString());

        ((CheckBox) view.findViewById(R.id.protocol_check)).setChecked(true);
        assertEquals(View.GONE, view.findViewById(R.id.btn_press_holder).getVisibility());
        view.findViewById(R.id.login_layout).performClick();
        idleUntil(2);
        assertEquals(queries.toString(), 2, logins());
        assertEquals(UserInfo.MODE_ONE, UserManager.getUserInfoMgr().getLoginStatus());
        assertFalse(FragmentNavigator.getInstance().getTopFragment() instanceof TsRecentLoginFragment);
    }
}
