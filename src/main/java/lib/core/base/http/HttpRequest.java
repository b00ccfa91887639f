package lib.core.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import app.core.base.log.Logger;
import cn.zenrevik.base.utils.TaskExecutor;

/**
 * One synchronous HTTP exchange of the other version's pages and services (run it off the main
 * thread). A failed exchange answers a response with status 0.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";

    /** Whether the exchanges go through the system's proxy (the debug page's switch); off, they go direct. */
    public static boolean allowProxy = true;

    private int timeoutMs = 15000;
    private volatile boolean cancelled;

    /** The cookies the exchanges keep (the default cookie manager's); null when none keeps them. */
    public static List<HttpCookie> getCookies() {
        CookieHandler handler = CookieHandler.getDefault();
        return handler instanceof CookieManager ? ((CookieManager) handler).getCookieStore().getCookies() : null;
    }

    private Map<String, Object> headers;

    /** Connect and read timeout. */
    public void setTimeout(long timeoutMs) {
        this.timeoutMs = (int) timeoutMs;
    }

    /** Headers sent with each exchange (name to value). */
    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public HttpResponse get(String url) {
        return send(url, "GET", null);
    }

    public HttpResponse post(String url, byte[] body) {
        return send(url, "POST", body);
    }

    /** The body of a GET of url when the server answers it with success; null otherwise. */
    public byte[] getBytes(String url) {
        HttpResponse response = get(url);
        return response.isOk() ? response.data : null;
    }

    /** Drops the answers of this request's exchanges still under way: their callbacks hear nothing. */
    public void cancel() {
        cancelled = true;
    }

    /** A GET of url on the network thread; callback hears the answer on the main thread. */
    public void asyncGet(final String url, final HttpCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, () -> {
            final HttpResponse response = get(url);
            main.post(() -> {
                if (cancelled) {
                    return;
                }
                if (response.isOk()) {
                    int size = response.data == null ? 0 : response.data.length;
                    callback.IHttpNotifyStart(this, size, response);
                    callback.IHttpNotifyProgress(this, size, size, response.data, size);
                    callback.IHttpNotifyFinish(this, response);
                } else {
                    callback.IHttpNotifyFailed(this, response);
                }
            });
        });
    }

    private HttpResponse send(String url, String method, byte[] body) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (allowProxy ? new URL(url).openConnection() : new URL(url).openConnection(Proxy.NO_PROXY));
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, Object> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            response.statusCode = connection.getResponseCode();
            InputStream in = response.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, n);
                    }
                    response.data = buffer.toByteArray();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.error(TAG, e);
            response.statusCode = 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
