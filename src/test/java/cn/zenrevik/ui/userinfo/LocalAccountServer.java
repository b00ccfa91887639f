/*
 * Stands up a JDK HttpServer on a free localhost port and points the account request setting at
 * its /account path, so account requests made by the app reach it. Each request's raw query is
 * appended to queries. The reply is a 200 carrying the answers entry for the query's f value, or
 * the constructor's fallback body. Tests fill answers before they trigger requests and call stop
 * when done.
 */
package cn.zenrevik.ui.userinfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.ui.userinfo.helper.UserInfoRequestFactory;

/**
 * A local account server at the setting's address: a query is answered by its {@code f=} name from
 * {@link #answers} (else {@code unknownAnswer}); the queries are kept in their order.
 */
public final class LocalAccountServer {
    public final List<String> queries = new CopyOnWriteArrayList<>();
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalAccountServer(String unknownAnswer) throws IOException {
        // Port 0 lets the system pick a free port, so parallel or repeated runs do not clash; the
        // backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/account", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            // The pattern keeps only what follows a leading f= up to the first ampersand, so
            // f=login&name=1 gives login; a query that does not start with f= stays whole and
            // falls to unknownAnswer unless that exact string is a key.
            String f = query.replaceAll("^f=([^&]*).*", "$1");
            byte[] body = answers.getOrDefault(f, unknownAnswer).getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count rather than the string length, so a body
            // with multi-byte text is framed to its full size.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The address is written only after start, once the port the system chose is known.
        ConfigStore.setString(UserInfoRequestFactory.SECTION, UserInfoRequestFactory.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/account", true);
    }

    public void stop() {
        server.stop(0);
    }
}
