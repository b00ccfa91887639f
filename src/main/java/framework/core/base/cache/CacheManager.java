package framework.core.base.cache;

import android.text.TextUtils;

import cn.zenrevik.base.utils.PathUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.core.base.log.Logger;

/**
 * The other version's file cache: data kept by category and key in the app's cache folder for a
 * time of unitSeconds × units, and read back as text until then (an expired entry is removed
 * when read).
 */
public final class CacheManager {
    private static final String TAG = "CacheManager";
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static File fileOf(String category, String key) {
        return new File(new File(PathUtils.getDirectory(2), category), hash(key));
    }

    private static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }

    /** Keeps data under category and key for unitSeconds × units seconds, over any earlier entry. */
    public synchronized void cache(String category, int unitSeconds, int units, String key, byte[] data) {
        if (TextUtils.isEmpty(category) || key == null || data == null) {
            return;
        }
        File file = fileOf(category, key);
        file.getParentFile().mkdirs();
        long expiry = System.currentTimeMillis() + 1000L * unitSeconds * units;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(expiry);
            out.write(data);
        } catch (IOException e) {
            Logger.error(TAG, e);
            file.delete();
        }
    }

    /** Keeps text (as UTF-8) under category and key for unitSeconds × units seconds. */
    public void cache(String category, int unitSeconds, int units, String key, String data) {
        cache(category, unitSeconds, units, key, data == null ? null : data.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of the entry; null when there is none or it has expired. */
    public synchronized String read(String category, String key) {
        if (TextUtils.isEmpty(category) || key == null) {
            return null;
        }
        File file = fileOf(category, key);
        if (!file.isFile()) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (in.readLong() < System.currentTimeMillis()) {
                in.close();
                file.delete();
                return null;
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                data.write(chunk, 0, n);
            }
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, e);
            return null;
        }
    }
}
