/*
 * Exposes a single script function, click, on the script object passed to registerApi; a null
 * script object gets nothing registered.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler

class TMEClickModuleImpl : IScriptInterfaceHandler {

    companion object {
        const val MODULE_NAME_OF_CLICK = "unisdk_click"
    }

    override fun registerApi(scriptValue: ScriptValue?) {
        scriptValue?.registerFunction("click", ClickCallback())
    }
}
