package cn.zenrevik.tingshu.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Lets one tap of a kind through and refuses the taps of the same kind in the next half second. */
public final class ClickGuard {
    private static final long INTERVAL_MS = 500;
    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    private ClickGuard() {
    }

    public static synchronized boolean canClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        LAST_CLICKS.put(key, now);
        return true;
    }
}
