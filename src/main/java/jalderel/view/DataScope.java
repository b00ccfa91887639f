/*
 * Scope-marked holder of a string-keyed HashMap that is created on the first getDataMap call;
 * later calls return that same map.
 */
package jalderel.view;

import com.tencent.kuikly.core.base.ScopeMarker;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

@ScopeMarker
public class DataScope {
    public static final Map createMap() {
        return new HashMap<String, Object>();
    }

    @NotNull
    public final Map<String, Object> getDataMap() {
        return (Map<String, Object>) lazyMap.getValue();
    }

    /**
     * NONE mode adds no locking, so the first access must come from a single thread.
     */
    @NotNull
    public final Lazy lazyMap = LazyKt.lazy(LazyThreadSafetyMode.NONE, DataScope::createMap);
}
