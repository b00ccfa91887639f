/*
 * Registers three reporting functions on the script object passed to registerApi: reportBusiness,
 * reportAtta and reportAttaPerformance. Each is backed by its own callback, and a null script
 * object gets none.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler

class TMEReportModuleImpl : IScriptInterfaceHandler {

    companion object {
        const val MODULE_NAME_OF_REPORT = "unisdk_report"
    }

    override fun registerApi(scriptValue: ScriptValue?) {
        scriptValue?.registerFunction("reportBusiness", ReportBusinessCallback)
        scriptValue?.registerFunction("reportAtta", ReportAttaCallback)
        scriptValue?.registerFunction("reportAttaPerformance", ReportAttaPerformanceCallback)
    }

}
