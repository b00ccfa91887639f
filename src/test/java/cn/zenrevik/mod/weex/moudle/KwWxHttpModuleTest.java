/*
 * Runs KwWxHttpModule.fetch against a local HttpServer and checks what reaches the server and what
 * the script callback receives. The /list handler records each request's query and X-Page header,
 * then answers with a small JSON body. The request's JSON data string becomes the GET query, and
 * its header string becomes request headers. With cache set, a later fetch answers twice, first
 * from the stored entry and then from the network; without the flag, one answer comes back.
 */
package cn.zenrevik.mod.weex.moudle;

import static org.junit.Assert.assertEquals;

import cn.zenrevik.base.utils.NetworkStateUtil;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.bridge.JSCallback;

import framework.core.base.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KwWxHttpModuleTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence the copy-on-write
     * list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        NetworkStateUtil.refreshNetworkState(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/list", exchange -> {
            asked.add(exchange.getRequestURI().getQuery() + " " + exchange.getRequestHeaders().getFirst("X-Page"));
            byte[] bytes = "{\"n\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Calls fetch as the page's script does and collects the answers it keeps alive. */
    private List<Map> fetch(KwWxHttpModule module, String info, int answers) throws InterruptedException {
        final List<Map> got = new CopyOnWriteArrayList<>();
        final CountDownLatch latch = new CountDownLatch(answers);
        module.fetch(info, new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add((Map) data);
                latch.countDown();
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        latch.await(10, TimeUnit.SECONDS);
        return got;
    }

    @Test
    public void getsWithParametersAndHeadersThenAnswersFromItsCacheFirst() throws Exception {
        String info = "{\"method\":\"GET\",\"url\":\"http://localhost:" + server.getAddress().getPort()
                + "/list\",\"data\":\"{\\\"page\\\":2}\",\"cache\":true,\"header\":\"{\\\"X-Page\\\":\\\"p\\\"}\"}";
        KwWxHttpModule module = new KwWxHttpModule();

        List<Map> first = fetch(module, info, 1);
        assertEquals(1, first.size());
        assertEquals(200, first.get(0).get("status"));
        assertEquals(0, first.get(0).get("isCache"));
        assertEquals(1, ((JSONObject) first.get(0).get("data")).getIntValue("n"));
        // The data {"page":2} became the query page=2, and the header map sent X-Page with the
        // value p.
        assertEquals("page=2 p", asked.get(0));

        // The answer is kept after the page has it: wait for the entry (its key is the request).
        String key = "http://localhost:" + server.getAddress().getPort() + "/list?page=2";
        // Polls up to 600 times at 50 ms, about 30 s, because the entry is written only after the
        // first answer has been delivered.
        for (int i = 0; i < 600 && CacheManager.getInstance().read("WX_CACHE", key) == null; i++) {
            Thread.sleep(50);
        }
        // Expects two answers: the cached one first, marked isCache 1, then a fresh one from the
        // server, marked 0.
        List<Map> second = fetch(module, info, 2);
        assertEquals(2, second.size());
        assertEquals(1, second.get(0).get("isCache"));
        assertEquals(0, second.get(1).get("isCache"));
        // The second fetch still reached the server, giving two recorded requests in total.
        assertEquals(2, asked.size());
    }

    @Test
    public void aFetchWithoutTheCacheFlagStillSendsItsParametersAndHeaders() throws Exception {
        String info = "{\"method\":\"GET\",\"url\":\"http://localhost:" + server.getAddress().getPort()
                + "/list\",\"data\":\"{\\\"page\\\":3}\",\"header\":\"{\\\"X-Page\\\":\\\"q\\\"}\"}";

        List<Map> got = fetch(new KwWxHttpModule(), info, 1);

        assertEquals(1, got.size());
        assertEquals(200, got.get(0).get("status"));
        // Each test starts its own server with an empty asked list, so index 0 is this fetch's
        // request.
        assertEquals("page=3 q", asked.get(0));
    }
}
