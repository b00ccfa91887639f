package cn.zenrevik.base.utils;

import android.net.Uri;

import app.core.base.log.Logger;

import java.util.Map;

/**
 * Puts a note on what happened (such as the network changing) in the log; and the addresses of the
 * pages' requests.
 */
public final class Reporter {
    private Reporter() {
    }

    /** Notes that the app started. */
    public static void start() {
        report("app start");
    }

    public static void report(String msg) {
        Logger.info("Reporter", msg);
    }

    /** The address with the parameters added as its query (each value as text). */
    public static String buildUrl(String url, Map<String, Object> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build().toString();
    }

    /**
     * The address of a request whose parameters the server wants encrypted: the tree holds no key
     * of that encryption, so the parameters go as a plain query ({@link #buildUrl}).
     */
    public static String buildEncryptedUrl(String url, Map<String, Object> params, boolean encryptResponse) {
        return buildUrl(url, params);
    }
}
