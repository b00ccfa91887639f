package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.script.IScriptModuleFactory
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler

/**
 * The script modules this SDK offers to VL cards, by the name a card's script imports them under;
 * each card gets its own module objects. Any other name has no module (null).
 */
class TMEScriptModuleFactory : IScriptModuleFactory {
    override fun createModule(moduleName: String?): IScriptInterfaceHandler? {
        return when (moduleName) {
            TMEPropertiesModuleImpl.MODULE_NAME_OF_PROPERTIES -> TMEPropertiesModuleImpl()
            TMENetworkModuleImpl.MODULE_NAME_OF_NETWORK -> TMENetworkModuleImpl()
            TMESensorModuleImpl.MODULE_NAME_OF_SENSOR -> TMESensorModuleImpl()
            TMEClickModuleImpl.MODULE_NAME_OF_CLICK -> TMEClickModuleImpl()
            TMEReportModuleImpl.MODULE_NAME_OF_REPORT -> TMEReportModuleImpl()
            else -> null
        }
    }
}
