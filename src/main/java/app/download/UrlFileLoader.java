/*
 * Downloads an http or https URL, either into a file at its cache path or into a String. fetchFile
 * returns an existing cached file without opening a connection. Both fetch methods return null for
 * empty or non-http input, open the stream through openStream, and call disconnect in finally.
 * openStream stores the connection in the shared connection field, so that field holds only the
 * most recently opened connection.
 */
package app.download;

import android.text.TextUtils;

import app.loader.UrlResourceLoader;
import io.stream.FileCache;
import io.stream.IoUtils;
import io.stream.LogCallbacks;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class UrlFileLoader implements UrlResourceLoader {

    public static final String TAG = "a";

    /**
     * Written by openStream and read by disconnect; null until the first request, and it keeps its
     * last value after disconnect.
     */
    public HttpURLConnection connection;

    @Override
    public File fetchFile(String url) {
        File file = null;
        // The prefix test accepts both http and https; a null or empty url returns null before the
        // cache is consulted.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }
        try {
            file = new File(FileCache.pathFor(url));
            // A cache hit returns at once, so the disconnect in finally acts only on a connection
            // left from an earlier call, if any.
            if (FileCache.exists(file)) {
                return file;
            }
            return IoUtils.copyToFile(file, openStream(url, isHttps(url)));
        } catch (Exception e) {
            LogCallbacks.logError(TAG, e);
            // After logging under TAG, the File for the cache path is returned; it is null only if
            // pathFor itself threw.
            return file;
        } finally {
            disconnect();
        }
    }

    @Override
    public String fetchText(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }
        try {
            return IoUtils.readText(openStream(url, isHttps(url)));
        } catch (Exception e) {
            LogCallbacks.logError(TAG, e);
            return null;
        } finally {
            disconnect();
        }
    }

    public final void disconnect() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    public final void configureTls(HttpURLConnection httpURLConnection) throws Exception {
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
        SSLContext instance = SSLContext.getInstance("TLS");
        // platform trust managers; the default hostname verifier stays in place
        instance.init(null, null, new SecureRandom());
        httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
    }

    /**
     * The connection is stored before TLS setup, so disconnect can still reach it if configureTls
     * throws.
     */
    public final InputStream openStream(String url, boolean https) throws Exception {
        URL target = new URL(url);
        this.connection = (HttpURLConnection) target.openConnection();
        if (https) {
            configureTls(this.connection);
        }
        return IoUtils.openStream(this.connection);
    }

    public final boolean isHttps(String url) {
        // Case-sensitive prefix test; callers have already checked the http prefix.
        return url.startsWith("https");
    }
}
