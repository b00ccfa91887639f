/*
 * Registers four native modules with the Hippy engine, each as a lazy Provider keyed by its module
 * class, and contributes no view controllers or JavaScript modules. Each Provider calls a private
 * helper that constructs a fresh instance from the engine context captured when getNativeModules
 * ran. The modules are built only when the engine invokes their Provider, not when they are
 * registered.
 */
package app.evvivo

import com.tencent.kg.evvivo.loader.modules.DynamicImportModule
import com.tencent.kg.evvivo.loader.modules.FileModule
import com.tencent.kg.evvivo.loader.modules.HPMModule
import com.tencent.kg.evvivo.loader.modules.PerformanceModule
import com.tencent.mtt.hippy.HippyAPIProvider
import com.tencent.mtt.hippy.HippyEngineContext
import com.tencent.mtt.hippy.common.Provider
import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase
import com.tencent.mtt.hippy.uimanager.HippyViewController
import java.util.HashMap

class EvvivoModuleProvider : HippyAPIProvider {

    override fun getControllers(): MutableList<Class<out HippyViewController<*>>> {
        return mutableListOf()
    }
    override fun getNativeModules(context: HippyEngineContext?): MutableMap<Class<out HippyNativeModuleBase>, Provider<out HippyNativeModuleBase>> {
        // 注册自定义模块工厂
        val modulesMap = HashMap<
                Class<out HippyNativeModuleBase>,
                Provider<out HippyNativeModuleBase>
                >()

        // HPMModule receives the context unchanged, even when it is null.
        modulesMap[HPMModule::class.java] = Provider { createHPMModule(context) }
        // The !! check runs inside the Provider, so a null context throws NullPointerException
        // only when one of these three modules is requested, not during registration.
        modulesMap[DynamicImportModule::class.java] = Provider { createDynamicImportModule(context!!) }
        modulesMap[PerformanceModule::class.java] = Provider { createPerformanceModule(context!!) }
        modulesMap[FileModule::class.java] = Provider { createFileModule(context!!) }
        // A new map is built on each call, so changes a caller makes do not carry over to later
        // calls.
        return modulesMap
    }

    override fun getJavaScriptModules(): MutableList<Class<out HippyJavaScriptModule>> {
        return mutableListOf()
    }

    // 辅助方法：创建模块实例（Java类的构造函数调用）
    private fun createHPMModule(context: HippyEngineContext?): HPMModule {
        return HPMModule(context)
    }

    private fun createDynamicImportModule(context: HippyEngineContext): DynamicImportModule {
        return DynamicImportModule(context)
    }

    private fun createPerformanceModule(context: HippyEngineContext): PerformanceModule {
        return PerformanceModule(context)
    }
    private fun createFileModule(context: HippyEngineContext): FileModule {
        return FileModule(context)
    }
}
