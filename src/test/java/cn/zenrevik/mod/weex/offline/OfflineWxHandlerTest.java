/*
 * Builds two zip bundles in memory, writes the old one as the kept bundle, and serves a bsdiff
 * patch from old to new through a local HttpServer. It then feeds OfflineWxHandler a config naming
 * version 2.0 and the patch URL. The test advances the main looper by five seconds, then polls for
 * home.js in the bundle directory while idling the looper. Finally it checks the unpacked text and
 * the server version that VersionManager reports.
 */
package cn.zenrevik.mod.weex.offline;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import cn.zenrevik.base.utils.hash.HashUtils;
import cn.zenrevik.mod.weex.ass.FileManager;
import cn.zenrevik.mod.weex.ass.VersionManager;

import com.sun.net.httpserver.HttpServer;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A newer scripts' version fetches the bundle's patch, patches the kept bundle and unpacks it when its MD5s agree. */
@RunWith(RobolectricTestRunner.class)
public class OfflineWxHandlerTest {

    /**
     * Takes names and contents in pairs; for example, zip("a", "x", "b", "y") writes entries a and
     * b. An odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static byte[] zip(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void aNewerVersionIsPatchedAndUnpacked() throws Exception {
        byte[] old = zip("home.js", "old page");
        String md5 = HashUtils.md5("new page");
        // The md5.json entry lists home.js with the MD5 of its text, and its jsVersion is the MD5
        // of that MD5 string.
        byte[] bundle = zip("home.js", "new page", "md5.json",
                "{\"jsVersion\":\"" + HashUtils.md5(md5) + "\",\"filesMd5\":[{\"name\":\"home.js\",\"md5\":\"" + md5 + "\"}]}");
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        // Writes a bsdiff patch that turns old into bundle; the server returns these bytes
        // unchanged.
        Diff.diff(old, bundle, diff);
        // The kept bundle must be exactly the bytes the patch was made from, or patching would not
        // rebuild bundle.
        Files.write(new File(FileManager.getTempBundleDir(), "bundle.zip").toPath(), old);

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/diff", exchange -> {
            exchange.sendResponseHeaders(200, diff.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(diff.toByteArray());
            }
        });
        server.start();
        try {
            String config = "{\"resCode\":0,\"data\":{\"jsVersion\":\"2.0\",\"path\":\"http://localhost:"
                    + server.getAddress().getPort() + "/diff\"}}";
            new OfflineWxHandler().parserData(config.getBytes(StandardCharsets.UTF_8));
            // Advances 5 s of looper time so posted and delayed steps of the handler can run.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            File page = new File(FileManager.getBundleDir(), "home.js");
            // Polls up to 600 times at 50 ms, about 30 s, idling the looper each time so callbacks
            // posted by the download and unpack steps can run.
            for (int i = 0; i < 600 && !page.exists(); i++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("new page", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
            assertEquals("2.0", VersionManager.getServerVersion());
        } finally {
            server.stop(0);
        }
    }
}
