/*
 * Forwards two script-side performance calls as EvvivoEvents, bundling the request and promise
 * into EvvivoHandleInfo. This module never resolves the promise itself; it leaves that to whatever
 * handles "PerformanceReportDataReady" and "PerformanceReportSmoothScore".
 */
package com.tencent.kg.evvivo.loader.modules

import com.tencent.kg.evvivo.loader.business.EvvivoLoaderNativeModuleBase
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.annotation.HippyMethod
import com.tencent.mtt.hippy.annotation.HippyNativeModule
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import evvivo.bridge.EvvivoHandleInfo
import evvivo.loader.util.EvvivoEvents
import evvivo.loader.util.EvvivoLogger

@HippyNativeModule(name = "PerformanceModule", thread = HippyNativeModule.Thread.BRIDGE)
class PerformanceModule(evvivoEngineContext: HippyEngineContext) :
    EvvivoLoaderNativeModuleBase(evvivoEngineContext){
    private val tag :String = "PerformanceModule"
    @HippyMethod(name = "onEvvivoDataReady")
    fun onEvvivoDataReady(request : HippyMap, response: Promise){
        EvvivoLogger.log(tag, "onDataReady")
        // The event name is the only thing that separates this call from reportSmoothScore, since
        // both pass the same payload shape.
        EvvivoEvents.dispatch("PerformanceReportDataReady", EvvivoHandleInfo(request,response))
    }

    @HippyMethod(name = "reportSmoothScore")
    fun reportSmoothScore(request : HippyMap, response: Promise){
        EvvivoLogger.log(tag, "reportSmoothScore")
        EvvivoEvents.dispatch( "PerformanceReportSmoothScore", EvvivoHandleInfo(request,response))
    }

    /**
     * Supplies the base class with the same tag used for logging here.
     */
    override fun getTAG(): String {
        return tag
    }


}
