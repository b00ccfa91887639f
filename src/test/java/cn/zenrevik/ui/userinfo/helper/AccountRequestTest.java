/*
 * Tests the account request helpers without any page. A local HttpServer records each raw query
 * and always answers with a fixed status and tm body. Requests built by UserInfoRequestFactory go
 * through HttpRequest.asyncGet to the callback, which asserts it runs on the main looper. The
 * callback decodes the reply with LoginChecker, parses it with MapParser and records status/tm, or
 * records the failed HTTP code. Two more tests drive AgainCodeTimer's countdown on the looper
 * clock and CodeValidator's checks on plain views.
 */
package cn.zenrevik.ui.userinfo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.MapParser;

import com.sun.net.httpserver.HttpServer;

import lib.core.base.http.HttpCallback;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;
import lib.core.util.codec.LoginChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The account pages' request path: the server setting, the answer on the main thread, its map. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {
    private HttpServer server;
    /**
     * Filled by the server's handler thread with each raw query that reaches /account.
     */
    private final List<String> queries = new ArrayList<>();
    /**
     * Filled by the callback with one entry per finished or failed request, in arrival order:
     * status/tm for a reply, or failed and the HTTP code.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/account", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // The body ends with CRLF, which the callback strips before parsing.
            byte[] body = "{\"status\":\"200\",\"tm\":\"1700\"}\r\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private HttpCallback callback() {
        return new HttpCallback() {
            @Override
            public void IHttpNotifyStart(HttpRequest request, int totalSize, HttpResponse response) {
            }

            @Override
            public void IHttpNotifyProgress(HttpRequest request, int totalSize, int currentSize, byte[] data, int length) {
            }

            @Override
            public void IHttpNotifyFinish(HttpRequest request, HttpResponse response) {
                // Checks that the finish callback is delivered on the main thread rather than on
                // the request's worker thread.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                // The decoded reply, with CRLF removed, is read as a map; for the fixed body this
                // gives status 200 and tm 1700, recorded as 200/1700.
                Map<String, String> map = MapParser.parse(LoginChecker.decode(response.getData()).replaceAll("\r\n", ""));
                heard.add(map.get("status") + "/" + map.get("tm"));
            }

            @Override
            public void IHttpNotifyFailed(HttpRequest request, HttpResponse response) {
                heard.add("failed " + response.statusCode);
            }
        };
    }

    private void await(int answers) throws InterruptedException {
        // Up to 600 rounds of 50 ms, 30 s in all; idling the looper between sleeps lets callbacks
        // posted to the main thread run and add to heard.
        for (int i = 0; i < 600 && heard.size() < answers; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCodeRequestGoesToTheSetServerAndItsAnswerIsHeardAsAMap() throws Exception {
        String base = "http://localhost:" + server.getAddress().getPort();
        // Points the server setting at /account, the only path with a handler.
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER, base + "/account", true);
        new HttpRequest().asyncGet(UserInfoRequestFactory.getMobileCodeUrl("13800000000", 3), callback());
        await(1);
        // /none has no context on the JDK server, which answers such a path with 404, so the
        // second request ends in IHttpNotifyFailed and is heard as failed 404.
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER, base + "/none", true);
        new HttpRequest().asyncGet(UserInfoRequestFactory.getActivateEmailUrl("a@b.cn"), callback());
        await(2);

        // Only the first request reaches the handler; the factory builds f=mobileCode from the
        // phone and the type 3 passed in.
        assertEquals("f=mobileCode&mobile=13800000000&type=3", queries.get(0));
        assertEquals("200/1700", heard.get(0));
        assertEquals("failed 404", heard.get(1));
        // MapParser gives null for text not in the reply's format, such as a bare key=value pair.
        assertEquals(null, MapParser.parse("status=200"));
    }

    @Test
    public void theResendButtonWaitsOutItsCountAcrossAStop() {
        TextView again = new TextView(RuntimeEnvironment.getApplication());
        AgainCodeTimer timer = AgainCodeTimer.getInstance();
        // The countdown starts at 60 s with the button disabled and its count shown in the label.
        timer.start(again);
        assertFalse(again.isEnabled());
        assertEquals("重新获取(60s)", again.getText().toString());

        // After 20 s of looper time the count reads 40 s; pause freezes it, so 30 more seconds
        // still show 40 s, and after resume 40 s bring it to zero, which enables the button and
        // drops the count from its label.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        timer.pause(again);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("重新获取(40s)", again.getText().toString());

        timer.resume(again);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(again.isEnabled());
        assertEquals("重新获取", again.getText().toString());
    }

    @Test
    public void aBadInputShowsWhyAndHidesTheClearButton() {
        TextView err = new TextView(RuntimeEnvironment.getApplication());
        View clear = new View(RuntimeEnvironment.getApplication());
        err.setVisibility(View.GONE);

        // A seven-digit number fails the phone check; the error view is made visible and the clear
        // button is hidden.
        assertFalse(CodeValidator.checkPhone("1380000", err, clear));
        assertEquals(View.VISIBLE, err.getVisibility());
        assertEquals(View.GONE, clear.getVisibility());
        // Null views are accepted: checkPassword refuses 12345 without needing views to show the
        // reason.
        assertFalse(CodeValidator.checkPassword("12345", null, null));
        // A code holding a letter fails even at five characters.
        assertFalse(CodeValidator.checkCode("12a45", err));
        assertTrue(CodeValidator.checkEmail("a.b@mail.cn", err, clear));
        assertTrue(CodeValidator.checkPassword("abc123", err, clear));
    }
}
