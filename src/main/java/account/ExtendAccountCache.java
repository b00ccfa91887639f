/*
 * Keeps, per uid, the latest web key and its expiry text in one process-wide map under the
 * instance lock. Each set replaces both values together, and the getters return null for an
 * unknown uid.
 */
package account;

import java.util.HashMap;

/** Web keys of extend accounts (accounts logged in under a master account), with their expiry. */
public final class ExtendAccountCache {
    private static final ExtendAccountCache INSTANCE = new ExtendAccountCache();
    /**
     * Index 0 holds the web key and index 1 its expiry, always written as a pair.
     */
    private final HashMap<String, String[]> accounts = new HashMap<>();

    public static ExtendAccountCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setExtendAccountInfo(String uid, String webKey, String webKeyExpire) {
        accounts.put(uid, new String[]{webKey, webKeyExpire});
    }

    public synchronized String getWebKey(String uid) {
        String[] value = accounts.get(uid);
        return value == null ? null : value[0];
    }

    public synchronized String getWebKeyExpire(String uid) {
        String[] value = accounts.get(uid);
        return value == null ? null : value[1];
    }
}
