/*
 * Runs UserInfoMgr's login against an in-process HTTP server set as the account server, while an
 * observer attached through ObserverManager records each login result in heard. The handler
 * records the raw query and answers with whatever answer holds when the request arrives, so the
 * test sets answer before each login. await polls for up to about 30 seconds, draining the main
 * looper, until heard reaches the given size.
 */
package app.core.mod.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;

/** A login goes to the account server of the setting; the user and the login observers hear the answer. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoMgrTest {
    private HttpServer server;
    private final List<String> queries = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    /**
     * Read on the server thread when a request arrives, so it must be set before the matching
     * login call.
     */
    private String answer;
    private final UserInfoObserver observer = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String first, String second) {
            // Each login result becomes one string, e.g. true 42 s9 for a good reply.
            heard.add(success + " " + first + " " + second);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/account", exchange -> {
            // The query is kept undecoded, so the asserted form is what was sent.
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/account", true);
        // Attached here and detached in tearDown so the observer hears only this test's logins.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, observer);
    }

    @After
    public void tearDown() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, observer);
        server.stop(0);
    }

    private void await(int answers) throws InterruptedException {
        for (int i = 0; i < 600 && heard.size() < answers; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCodeLoginLogsTheUserInAndARefusedOneKeepsTheUserOut() throws Exception {
        UserInfoMgr mgr = new UserInfoMgr();
        answer = "{\"status\":\"501\",\"msg\":\"bad code\"}\r\n";
        mgr.login(new UserInfo("13800000000", "11111", "1700"), "login");
        await(1);
        // A refused login passes status 501 and its msg to the observer and leaves the status at
        // MODE_ZERO.
        assertEquals("false 501 bad code", heard.get(0));
        assertEquals(UserInfo.MODE_ZERO, mgr.getLoginStatus());

        answer = "{\"status\":\"200\",\"uid\":\"42\",\"sid\":\"s9\",\"noPwd\":\"1\"}\r\n";
        mgr.login(new UserInfo("13800000000", "12345", "1700"), "login");
        await(2);

        // queries.get(1) is the second login; from goes out empty and psrc carries the second
        // login argument.
        assertEquals("f=login&name=13800000000&password=12345&tm=1700&from=&psrc=login", queries.get(1));
        assertEquals("true 42 s9", heard.get(1));
        assertEquals(UserInfo.MODE_ONE, mgr.getLoginStatus());
        // The reply's uid string 42 reads back as a number, while noPwd stays the string 1.
        assertEquals(42, mgr.getUserInfo().getUid());
        assertEquals("1", mgr.getUserInfo().getNoPwdFlag());
        assertTrue(UserInfo.CODE_ZERO.equals(mgr.getLoginType()));
    }
}
