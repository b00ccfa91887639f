/*
 * Runs UrlFileLoader against an in-process HTTP server that counts its requests. It checks that
 * the first fetchFile downloads the body to a file and that a second call returns the same file
 * without a new request. It also checks that fetchText returns the lines joined without breaks. A
 * second test shows that ftp, empty and null URLs give null.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppContextHolder2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The social configuration's file loader (SessionInfo.cover) against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class UrlFileLoaderTest {

    @Test
    public void downloadsOnceThenServesTheCachedFileAndReadsText() throws Exception {
        // The holder gets the test application before the loader runs; the second test does not
        // set it and still gets its nulls.
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
        // Incremented on the server thread and read on the test thread, hence atomic.
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The root context matches every path, so /cover.txt is served here.
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "line one\nline two".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/cover.txt";
            UrlFileLoader loader = new UrlFileLoader();
            File file = loader.fetchFile(url);
            assertEquals("line one\nline two", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            assertEquals(file, loader.fetchFile(url));
            // Still one request after two fetchFile calls, so the second call came from the cached
            // file; fetchText is checked after this count.
            assertEquals(1, hits.get());
            // Text is read line by line with the breaks dropped.
            assertEquals("line oneline two", loader.fetchText(url));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void urlsThatAreNotHttpGiveNothing() {
        UrlFileLoader loader = new UrlFileLoader();
        assertNull(loader.fetchFile("ftp://example.invalid/a"));
        // An empty string gives null just like a non-HTTP scheme.
        assertNull(loader.fetchFile(""));
        assertNull(loader.fetchText(null));
    }
}
