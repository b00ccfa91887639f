/*
 * Checks DnsManager's shared instance in two ways: as OkHttp's Dns for a request to an in-process
 * loopback server, and directly through lookup and queryIPs.
 */
package app.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dns2.HostRecord;

@RunWith(RobolectricTestRunner.class)
public class DnsManagerTest {

    @Test
    public void okHttpResolvesThroughTheSharedDnsAndReachesALocalServer() throws Exception {
        // The loopback address with port 0 keeps the server local on a system-chosen port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ping", exchange -> {
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange ends the response, since the body stream is not closed on its
            // own.
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder().dns(DnsManager.Companion.getInstance()).build();
            // The host is the name localhost, not an address, so the client has to resolve it
            // through the shared Dns.
            String url = "http://localhost:" + server.getAddress().getPort() + "/ping";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("pong", response.body().string());
            }
            List<InetAddress> resolved = DnsManager.Companion.getInstance().lookup("localhost");
            assertTrue(resolved.get(0).isLoopbackAddress());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void literalAddressesAreNotLookedUpAndBadInputGivesNull() {
        // A URL whose host is already an address yields one record holding that same address.
        HostRecord[] records = DnsManager.Companion.getInstance().queryIPs("http://127.0.0.1:8080/a");
        assertEquals(1, records.length);
        assertEquals("127.0.0.1", records[0].getAddress().getHostAddress());
        // Text that does not parse as a URL returns null rather than an empty array.
        assertNull(DnsManager.Companion.getInstance().queryIPs("not a url at all ::"));
    }
}
