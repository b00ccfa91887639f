/*
 * Fetches from an in-process loopback server with the client HttpClientHolder hands out. It also
 * checks that getClient and getCurrentClient then return the same instance.
 */
package app.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class HttpClientHolderTest {

    @Test
    public void sharedClientFetchesFromALocalServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ping", exchange -> {
            byte[] body = "pong".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange finishes the response, since the body stream is left open.
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = HttpClientHolder.INSTANCE.getClient();
            // After getClient the holder reports that very client as the current one.
            assertSame(client, HttpClientHolder.INSTANCE.getCurrentClient());
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/ping";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // Both the status and the body are checked, so a wrong route or an empty read
                // fails here.
                assertEquals(200, response.code());
                assertEquals("pong", response.body().string());
            }
        } finally {
            server.stop(0);
        }
    }
}
