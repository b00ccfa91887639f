/*
 * Runs the offline web-data runner against a local HTTP server and checks what reaches the handler
 * and the cache. setUp starts a JDK HttpServer on a free port with two fixed answers. handler()
 * builds a data handler that points at one path and records each parsed body in the shared list.
 * The cache is then read back under the handler's host. A second test checks that a cache entry
 * ages out.
 */
package cn.zenrevik.mod.weex.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zenrevik.service.DownloadDelegate;

import com.sun.net.httpserver.HttpServer;

import framework.core.base.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebOffLineRunnerTest {
    private HttpServer server;
    private final List<String> parsed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and handler() reads the real one back from the
        // server address, so tests never collide on a fixed port.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serve("/config", "{\"v\":2}");
        serve("/short", "x");
        server.start();
    }

    private void serve(String path, String body) {
        // Each answer is a 200 whose fixed length is the body's UTF-8 byte count, and closing the
        // body stream ends the exchange. A path with no context, such as /missing, gets the
        // server's own 404.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port, and setUp makes a fresh server for every test.
        server.stop(0);
    }

    private IWebDataHandler handler(final String path, final String host) {
        final String url = "http://localhost:" + server.getAddress().getPort() + path;
        return new IWebDataHandler() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getHost() {
                return host;
            }

            @Override
            public void parserData(byte[] datas) {
                parsed.add(new String(datas, StandardCharsets.UTF_8));
            }

            @Override
            protected void downFinish(int i, DownloadDelegate.ErrorCode errorCode, String s) {
            }
        };
    }

    @Test
    public void anAnswerIsParsedAndKeptForItsHostWhileOneOfUnderTwoBytesIsNone() {
        // The three calls run in turn on the test thread and the assertions follow at once, so the
        // test needs call() to finish its download and parsing before it returns.
        new WebOffLineRunner(handler("/config", "wx.example")).call();
        new WebOffLineRunner(handler("/short", "short.example")).call();
        new WebOffLineRunner(handler("/missing", "missing.example")).call();

        // Only the /config answer is parsed: the one-byte body of /short and the 404 of /missing
        // reach no parserData call and leave no cache entry for their hosts.
        assertEquals(1, parsed.size());
        assertEquals("{\"v\":2}", parsed.get(0));
        assertEquals("{\"v\":2}", CacheManager.getInstance().read("MOBILEAD_CACHE", "wx.example"));
        assertNull(CacheManager.getInstance().read("MOBILEAD_CACHE", "short.example"));
        assertNull(CacheManager.getInstance().read("MOBILEAD_CACHE", "missing.example"));
    }

    @Test
    public void aCachedEntryExpiresAfterItsTime() throws Exception {
        CacheManager.getInstance().cache("WX_CACHE", 1, 0, "k", "old");
        // The 5 ms sleep lets the entry written with the short time arguments lapse, and the later
        // write with other arguments replaces the key and reads back at once.
        Thread.sleep(5);
        assertNull(CacheManager.getInstance().read("WX_CACHE", "k"));
        CacheManager.getInstance().cache("WX_CACHE", 3600, 1, "k", "fresh");
        assertEquals("fresh", CacheManager.getInstance().read("WX_CACHE", "k"));
    }
}
