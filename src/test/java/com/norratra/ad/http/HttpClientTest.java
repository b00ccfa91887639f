/*
 * Starts a JDK HttpServer on the loopback address with two routes: "/config" answers 200 with a
 * short JSON body and "/missing" answers 404 with no body. It then calls
 * HttpClient.getInstance().execute once per route and checks which callback path ran. The
 * assertions come right after execute returns, so the test relies on execute delivering the
 * callback before it returns. The server is stopped in finally, so a failed assertion still frees
 * the port.
 */
package com.norratra.ad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norratra.ad.base.net.Request;
import com.norratra.ad.base.net.RequestTypeCallback;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's HTTP client against a local server: a 200 answer's body, a 404 as an HTTP error.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Records the outcome of one request: onResponse fills body, onFailure fills error, and
     * whichever path did not run leaves its field null.
     */
    private static final class Result implements RequestTypeCallback<NetResponse> {
        String body;
        HttpErrorException error;

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onFailure(Request request, HttpErrorException e) {
            error = e;
        }

        @Override
        public void onResponse(Request request, NetResponse response) {
            // The body is read as a string first and the response is closed only after that.
            body = response.getBody().readAsString();
            response.close();
        }
    }

    @Test
    public void answersAndHttpErrorsReachTheCallback() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 asks for the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = "{\"retCode\":0}".getBytes(StandardCharsets.UTF_8);
            // The declared length equals the byte count of the body written on the next line.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 tells the server that no body follows.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        // The chosen port is read back from the running server.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Result ok = new Result();
            HttpClient.getInstance().execute(new Request.Builder().withUrl(base + "/config").build(), ok);
            assertEquals("{\"retCode\":0}", ok.body);
            assertNull(ok.error);

            Result missing = new Result();
            HttpClient.getInstance().execute(new Request.Builder().withUrl(base + "/missing").build(), missing);
            assertNull(missing.body);
            // The failure carries both an SDK error code (-104 here) and the raw HTTP status.
            assertEquals(-104, missing.error.getErrorCode());
            assertEquals(404, missing.error.getResponseCode());
        } finally {
            server.stop(0);
        }
    }
}
