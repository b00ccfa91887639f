/*
 * Exercises the nickname flow end to end: the user page's name opens the editor, a rejected name
 * shows a toast and sends nothing, and an accepted name is saved and shown back on the user page.
 * A JDK HttpServer on a free local port answers every request to /account with a fixed JSON
 * success body and records each raw query. ConfigStore points the user-info request at that server
 * before the activity starts. The handler runs on the server's thread and fills the shared query
 * list, while the test thread polls that list through idleUntil.
 */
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
    /**
     * Created inside the test and stopped in tearDown, so each run gets its own port.
     */
    private HttpServer server;
    /**
     * Copy-on-write list because the server thread adds to it while the test thread reads it in
     * the idleUntil conditions.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Runs the main looper until done (the page's content and the server's answer come from worker threads), or 30 s. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is measured by the wall clock, giving at most about 1500 rounds of 20 ms;
        // running out of time does not fail here, so the assertions that follow report it.
        long end = System.currentTimeMillis() + 30_000;
        // Idles once before the first check so work already posted to the main thread runs even
        // when no waiting is needed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the navigator again on every call because the top page changes as pages open and
     * close; returning Object lets the wait conditions use instanceof checks.
     */
    private static Object top() {
        return FragmentNavigator.getInstance().getTopFragment();
    }

    @Test
    public void theEditorSavesTheNameAndTheUserPageShowsIt() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/account", exchange -> {
            // Keeps the raw query, still percent-encoded, so the assertion at the end can compare
            // the exact encoding.
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"status\":200,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is only known after binding, so this must follow create; the URL ends in the
        // same /account path the handler serves.
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/account", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test changes the object it gets back here and, at the end, reads the saved nickname
        // from that same object.
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        user.setUid(7);
        user.setSid("s1");
        user.setNickname("old");

        FragmentNavigator.getInstance().showFragment(TsUserFrg.newInstance(null));
        // Waits for both the page to be on top and its view to exist, since the view is needed for
        // findViewById.
        idleUntil(() -> top() instanceof TsUserFrg && ((TsUserFrg) top()).getView() != null);
        TsUserFrg userPage = (TsUserFrg) FragmentNavigator.getInstance().getTopFragment();
        TextView name = userPage.getView().findViewById(R.id.user_name);
        assertEquals("old", name.getText().toString());

        name.performClick();
        // the editor (a KSing local page) builds its content after its background load
        idleUntil(() -> top() instanceof TsEditNickNameFrg && ((TsEditNickNameFrg) top()).getView() != null
                && ((TsEditNickNameFrg) top()).getView().findViewById(R.id.nick_name) != null);
        TsEditNickNameFrg editor = (TsEditNickNameFrg) FragmentNavigator.getInstance().getTopFragment();
        EditText field = editor.getView().findViewById(R.id.nick_name);
        assertEquals("old", field.getText().toString());
        TextView done = ((KwTitleBar) editor.getView().findViewById(R.id.mine_header)).getComplete();

        // This name is turned down before any request: the toast appears and the query list stays
        // empty.
        field.setText("我是kuwo");
        done.performClick();
        idleUntil(() -> "昵称中包含敏感词汇".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("昵称中包含敏感词汇", ShadowToast.getTextOfLatestToast());
        assertTrue(queries.isEmpty());

        field.setText("新名字");
        done.performClick();
        // All three must hold: the request was recorded, the editor closed back to the user page,
        // and the label shows the new name.
        idleUntil(() -> !queries.isEmpty() && top() instanceof TsUserFrg && "新名字".equals(name.getText().toString()));
        // The uid 7 and token s1 come from the user set up above; 新名字 is three characters of three
        // UTF-8 bytes each, so it becomes nine %XX groups.
        assertEquals("f=saveUserInfo&uid=7&token=s1&nickName=%E6%96%B0%E5%90%8D%E5%AD%97", queries.get(0));
        assertEquals("新名字", user.getNickname());
        assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof TsUserFrg);
        assertEquals("新名字", name.getText().toString());
    }
}
