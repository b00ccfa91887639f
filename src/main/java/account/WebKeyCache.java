package account;

import java.util.HashMap;

/** Web keys of other apps' accounts by "appId_uin", with their expiry times. */
public final class WebKeyCache {
    private static final WebKeyCache INSTANCE = new WebKeyCache();
    private final HashMap<String, String> webKeys = new HashMap<>();
    private final HashMap<String, String> expireTimes = new HashMap<>();

    public static WebKeyCache getInstance() {
        return INSTANCE;
    }

    public synchronized String getWebKey(String index) {
        return webKeys.get(index);
    }

    public synchronized String getExpireTime(String index) {
        return expireTimes.get(index);
    }
}
