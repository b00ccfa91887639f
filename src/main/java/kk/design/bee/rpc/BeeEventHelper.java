/*
 * Holds process-wide static listener state: a map from byte keys to object sets, a nullable
 * volatile page-loader listener that hasListener checks for null, and one shared no-op tracker
 * instance.
 */
package kk.design.bee.rpc;

import androidx.annotation.Nullable;

import view.host.CacheStatsTracker;
import view.host.NovelReaderPageLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class BeeEventHelper {
    public static final HashMap<Byte, Set<Object>> listenerSets;
    @Nullable
    public static volatile NovelReaderPageLoader listener;
    public static final CacheStatsTracker nullListener;

    static {
        nullListener = new CacheStatsTracker() {
        };
        // Creates an empty set on first lookup of a key
        listenerSets = new HashMap<Byte, Set<Object>>() {
            @Override
            public Set<Object> get(final Object o) {
                Set set = super.get(o);
                if (set == null) {
                    set = new HashSet();
                    // The key is cast to Byte before storing, so looking up a key of another type
                    // throws ClassCastException instead of returning null.
                    this.put((Byte) o, (Set<Object>) set);
                }
                return (Set<Object>) set;
            }
        };
    }

    public static boolean hasListener() {
        return BeeEventHelper.listener != null;
    }
}
