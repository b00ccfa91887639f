package storagemodules;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import com.lordaren.pigeon.api.tmebase.bundle.TmebaseBundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The native module of the page bundles kept on the device (the tmebase bundle API: list, download, delete, package URLs).
 */
public final class StorageModuleGroup {

    private StorageModuleGroup() {
    }

    /** A provider per module class; each call of a provider makes a new module of the engine. */
    public static Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getStorageModules(HippyEngineContext context) {
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> map = new HashMap<>();
        map.put(TmebaseBundle.class, () -> new TmebaseBundle(context));
        return map;
    }
}
