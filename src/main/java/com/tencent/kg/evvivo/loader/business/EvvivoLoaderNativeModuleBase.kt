package com.tencent.kg.evvivo.loader.business

import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase

/**
 * Base of the loader's own native modules: each names the tag it logs under.
 */
abstract class EvvivoLoaderNativeModuleBase(context: HippyEngineContext) : HippyNativeModuleBase(context) {
    abstract fun getTAG(): String
}
