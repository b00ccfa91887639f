package cn.zenrevik.tingshuweb.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;

/** The user page's name opens the nickname editor, which saves through the account server's user-info request. */
@RunWith(RobolectricTestRunner.class)
public class TsEditNickNameFrgTest {
    private HttpServer server;
    private final List<String> queries = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void idleUntil(int requests) throws InterruptedException {
        for (int i = 0; i < 100 && queries.size() < requests; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEditorSavesTheNameAndTheUserPageShowsIt() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/account", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"status\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/account", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        user.setUid(7);
        user.setSid("s1");
        user.setNickname("old");

        FragmentNavigator.getInstance().showFragment(TsUserFrg.newInstance(null));
        idleUntil(0);
        TsUserFrg userPage = (TsUserFrg) FragmentNavigator.getInstance().getTopFragment();
        TextView name = userPage.getView().findViewById(R.id.user_name);
        assertEquals("old", name.getText().toString());

        name.performClick();
        idleUntil(0);
        TsEditNickNameFrg editor = (TsEditNickNameFrg) FragmentNavigator.getInstance().getTopFragment();
        EditText field = editor.getView().findViewById(R.id.nick_name);
        assertEquals("old", field.getText().toString());
        TextView done = ((KwTitleBar) editor.getView().findViewById(R.id.mine_header)).getComplete();

        field.setText("我是kuwo");
        done.performClick();
        idleUntil(0);
        assertEquals("昵称中包含敏感词汇", ShadowToast.getTextOfLatestToast());
        assertTrue(queries.isEmpty());

        field.setText("新名字");
        done.performClick();
        idleUntil(1);
        assertEquals("f=saveUserInfo&uid=7&token=s1&nickName=%E6%96%B0%E5%90%8D%E5%AD%97", queries.get(0));
        assertEquals("新名字", user.getNickname());
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof TsUserFrg);
        assertEquals("新名字", name.getText().toString());
    }
}
