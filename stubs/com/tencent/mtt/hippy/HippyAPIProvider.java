// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.common.Provider;
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;
import com.tencent.mtt.hippy.uimanager.HippyViewController;

import java.util.List;
import java.util.Map;

/** Supplies an engine's native modules, script modules and view controllers. */
public interface HippyAPIProvider {
    Map<Class<? extends HippyNativeModuleBase>, Provider<? extends HippyNativeModuleBase>> getNativeModules(HippyEngineContext context);

    List<Class<? extends HippyJavaScriptModule>> getJavaScriptModules();

    List<Class<? extends HippyViewController>> getControllers();
}
