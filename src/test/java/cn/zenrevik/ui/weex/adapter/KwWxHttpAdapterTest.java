/*
 * Checks KwWxHttpAdapter.sendRequest in three cases: a local script bundle path, a remote address
 * with hot refresh on, and a local non-script file. send wraps the listener so each test waits up
 * to 10 s on a latch for onHttpFinish and then reads the response. For a local .js file the reply
 * data is the bundle directory's base.js, a newline, then the file's text. A missing file gives
 * error code -1, and other files come back as raw bytes in originalData.
 */
package cn.zenrevik.ui.weex.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.mod.weex.ass.FileManager;

import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KwWxHttpAdapterTest {
    /**
     * The one-slot array lets the anonymous listener hand its response out, and the latch makes
     * send wait until onHttpFinish has run on whatever thread calls it.
     */
    private WXResponse send(String url) throws Exception {
        final WXResponse[] answer = new WXResponse[1];
        final CountDownLatch done = new CountDownLatch(1);
        WXRequest request = new WXRequest();
        request.url = url;
        new KwWxHttpAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                answer[0] = response;
                done.countDown();
            }
        });
        // Fails the test if no answer arrives within 10 s, rather than hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer[0];
    }

    @Test
    public void aLocalBundleComesWithTheBaseScriptFirstAndAMissingOneIsAnError() throws Exception {
        // base.js is written into the bundle directory and the page into the wx directory, both
        // before the request is sent.
        Files.write(new File(FileManager.getBundleDir(), "base.js").toPath(), "var base;".getBytes(StandardCharsets.UTF_8));
        File page = new File(FileManager.getWxDir(), "page.js");
        Files.write(page.toPath(), "render();".getBytes(StandardCharsets.UTF_8));

        WXResponse response = send(page.getAbsolutePath());
        assertEquals("200", response.statusCode);
        // base.js's text, a newline, then the page's text.
        assertEquals("var base;\nrender();", response.data);

        response = send(new File(FileManager.getWxDir(), "none.js").getAbsolutePath());
        // A path to no file is answered with errorCode -1.
        assertEquals("-1", response.errorCode);
    }

    @Test
    public void withHotRefreshABundleAddressIsFetched() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/page.js", exchange -> {
            byte[] bytes = "render();".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            // With hot_refresh set, the http address is fetched from the server and its text
            // returned as it is, without base.js in front.
            ConfigStore.setBoolean("", "hot_refresh", true, true);
            WXResponse response = send("http://localhost:" + server.getAddress().getPort() + "/page.js");
            assertEquals("200", response.statusCode);
            assertEquals("render();", response.data);
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running
            // for later tests.
            server.stop(0);
        }
    }

    @Test
    public void aLocalFileThatIsNotScriptComesAsItIs() throws Exception {
        // A .ttf file is not a script, so its three bytes come back unchanged in originalData.
        File font = new File(FileManager.getWxDir(), "icon.ttf");
        Files.write(font.toPath(), new byte[]{1, 2, 3});

        WXResponse response = send(font.getAbsolutePath());
        assertEquals("200", response.statusCode);
        assertArrayEquals(new byte[]{1, 2, 3}, response.originalData);
    }
}
