/*
 * Supplies a Hippy engine with seven view controller classes and a console native module created
 * lazily around the engine context. Each method, and the module's Provider, checks one bit of
 * SwordSwitches.switches1. If the array is null or the bit is clear, the result is built directly.
 * Otherwise SwordProxy is asked, and its result is used only when isSupported is set; if not, the
 * code falls back to building the same result as the direct branch.
 */
package app.bridge4;

import cn.zenrevik.tingshu.sv.business.commonbridge.KGConsoleModule;
import cn.zenrevik.tingshu.sv.business.localview.KaraLottieViewController;
import cn.zenrevik.tingshu.sv.business.localview.LinearGradientController;
import cn.zenrevik.tingshu.sv.business.localview.audio.KaraAudioViewController;
import cn.zenrevik.tingshu.sv.business.localview.pag.KSEvvivoPAGViewController;

import com.tencent.karaoke.module.evvivo.views.dragDrop.KaraEvvivoDragDropViewController;
import com.tencent.karaoke.module.evvivo.views.lottie.KaraVideoAnimController;
import com.tencent.karaoke.module.evvivo.views.video.KaraVideoViewController;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the view controllers and the console native module for Evvivo. No JavaScript modules
 * are registered.
 */
public class KaraEvvivoApiProvider implements HippyAPIProvider {
    /**
     * Returns a new list on each call, with the same seven classes in the same order in both
     * branches. A controller added to one branch has to be added to the other as well, or the
     * registered set will depend on the switch bit.
     */
    @Override
    public List<Class<? extends HippyViewController>> getControllers() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[77] >> 4) & 1) <= 0) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(KaraAudioViewController.class);
            arrayList.add(KaraVideoViewController.class);
            arrayList.add(KaraLottieViewController.class);
            arrayList.add(KaraVideoAnimController.class);
            arrayList.add(LinearGradientController.class);
            arrayList.add(KaraEvvivoDragDropViewController.class);
            arrayList.add(KSEvvivoPAGViewController.class);
            return arrayList;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 621);
        if (!proxyOneArg.isSupported) {
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(KaraAudioViewController.class);
            arrayList2.add(KaraVideoViewController.class);
            arrayList2.add(KaraLottieViewController.class);
            arrayList2.add(KaraVideoAnimController.class);
            arrayList2.add(LinearGradientController.class);
            arrayList2.add(KaraEvvivoDragDropViewController.class);
            arrayList2.add(KSEvvivoPAGViewController.class);
            return arrayList2;
        }
        return (List) proxyOneArg.result;
    }

    /**
     * The single Provider is an anonymous class rather than a lambda, so inside get() the word
     * this refers to the Provider itself, and that object is what gets passed to the proxy call.
     */
    @Override
    public Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(final HippyEngineContext evvivoEngineContext) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[78] >> 3) & 1) <= 0) {
            HashMap hashMap = new HashMap();
            hashMap.put(KGConsoleModule.class, new Provider<HippyNativeModuleBase>() {
                @Override
                public HippyNativeModuleBase get() {
                    // Runs each time the engine asks for the module, so each call can yield a new
                    // KGConsoleModule. This proxy check is independent of the one in
                    // getNativeModules.
                    byte[] bArr2 = SwordSwitches.switches1;
                    if (bArr2 == null || ((bArr2[75] >> 0) & 1) <= 0) {
                        return new KGConsoleModule(evvivoEngineContext);
                    }
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 601);
                    return !proxyOneArg.isSupported
                            ? new KGConsoleModule(evvivoEngineContext)
                            : (HippyNativeModuleBase) proxyOneArg.result;
                }
            });
            return hashMap;
        }
        // The proxy receives the engine context. When the proxy is not supported, the map is
        // rebuilt exactly as in the direct branch.
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(evvivoEngineContext, this, 628);
        if (!proxyOneArg.isSupported) {
            HashMap hashMap2 = new HashMap();
            hashMap2.put(KGConsoleModule.class, new Provider<HippyNativeModuleBase>() {
                @Override
                public HippyNativeModuleBase get() {
                    byte[] bArr2 = SwordSwitches.switches1;
                    if (bArr2 == null || ((bArr2[75] >> 0) & 1) <= 0) {
                        return new KGConsoleModule(evvivoEngineContext);
                    }
                    SwordProxyResult proxyOneArg2 = SwordProxy.proxyOneArg(null, this, 601);
                    return !proxyOneArg2.isSupported
                            ? new KGConsoleModule(evvivoEngineContext)
                            : (HippyNativeModuleBase) proxyOneArg2.result;
                }
            });
            return hashMap2;
        }
        return (Map) proxyOneArg.result;
    }

    /**
     * Returns null rather than an empty list, so callers have to cope with a missing JavaScript
     * module list.
     */
    @Override
    public List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules() {
        return null;
    }
}
