/*
 * Supplies a Hippy engine with one view controller class and with factories for two native
 * modules, each built around the engine context passed to getNativeModules. Every method first
 * reads one bit of SwordSwitches.switches1. When the array is null or the bit is clear, it builds
 * its result directly. Otherwise it hands the call to SwordProxy and returns the proxy's result
 * only if isSupported is set, falling back to the same direct result. The module factories are
 * lambdas, so a module is created only when the engine asks its Provider for it.
 */
package app.bridge4;

import cn.zenrevik.tingshu.sv.business.commonbridge.KGInterfaceModule;

import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.ad.integration.hippyad.EvvivoAdManagerModule;
import com.norratra.ad.integration.hippyad.EvvivoAdMediaViewController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposes the ad media view and two native modules to Evvivo. No JavaScript modules are registered.
 */
public class AdEvvivoApiProvider implements HippyAPIProvider {

    /**
     * Returns a new mutable list on each call, holding only EvvivoAdMediaViewController. The proxy
     * call passes no argument and this instance, and a proxied result is cast to List without a
     * check.
     */
    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[77] >> 7) & 1) <= 0) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(EvvivoAdMediaViewController.class);
            return arrayList;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 624);
        if (proxyOneArg.isSupported) {
            return (List) proxyOneArg.result;
        }
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(EvvivoAdMediaViewController.class);
        return arrayList2;
    }

    /**
     * Both map entries capture evvivoEngineContext in lambdas that call the static factories
     * below. A module is therefore built, and can itself be proxied, each time its Provider is
     * invoked rather than when the map is made.
     */
    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(final HippyEngineContext evvivoEngineContext) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[76] >> 7) & 1) <= 0) {
            Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> hashMap = new HashMap();
            hashMap.put(KGInterfaceModule.class, () -> createKGInterfaceModule(evvivoEngineContext));
            hashMap.put(EvvivoAdManagerModule.class, () -> createEvvivoAdManagerModule(evvivoEngineContext));
            return hashMap;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(evvivoEngineContext, this, 616);
        if (proxyOneArg.isSupported) {
            return (Map) proxyOneArg.result;
        }
        Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> hashMap = new HashMap();
        hashMap.put(KGInterfaceModule.class, () -> createKGInterfaceModule(evvivoEngineContext));
        hashMap.put(EvvivoAdManagerModule.class, () -> createEvvivoAdManagerModule(evvivoEngineContext));
        return hashMap;
    }

    /**
     * Builds the module with the given context unless its switch bit is set and the proxy reports
     * isSupported. The proxy call passes null as the instance because the method is static.
     */
    public static KGInterfaceModule createKGInterfaceModule(final HippyEngineContext evvivoEngineContext) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[79] >> 4) & 1) <= 0) {
            return new KGInterfaceModule(evvivoEngineContext);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(evvivoEngineContext, (Object) null, 637);
        if (proxyOneArg.isSupported) {
            return (KGInterfaceModule) proxyOneArg.result;
        }
        return new KGInterfaceModule(evvivoEngineContext);
    }

    public static EvvivoAdManagerModule createEvvivoAdManagerModule(final HippyEngineContext evvivoEngineContext) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[78] >> 7) & 1) <= 0) {
            return new EvvivoAdManagerModule(evvivoEngineContext);
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(evvivoEngineContext, (Object) null, 632);
        if (proxyOneArg.isSupported) {
            return (EvvivoAdManagerModule) proxyOneArg.result;
        }
        return new EvvivoAdManagerModule(evvivoEngineContext);
    }

    /**
     * Returns null rather than an empty list, so callers of this method have to handle a null
     * result.
     */
    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        return null;
    }
}
