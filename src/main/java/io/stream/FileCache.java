package io.stream;

import android.content.Context;

import app.core.AppContextHolder2;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Where UrlFileLoader keeps the files it downloads: one file per URL, named by the URL's MD5, in
 * the app's cache folder.
 */
public final class FileCache {

    private static final String DIR = "url_files";

    private FileCache() {
    }

    /** The cache file path for the URL (its folder is made if missing). */
    public static String pathFor(String url) throws Exception {
        Context context = AppContextHolder2.getContext();
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        return new File(dir, String.format("%032x", new BigInteger(1, digest))).getPath();
    }

    /** A cached file counts only when it exists and holds data (a failed download leaves it empty). */
    public static boolean exists(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
