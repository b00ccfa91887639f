package cn.zenrevik.tingshu.lite.initializer

import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import f0.AppInitHelper
import g0.AppSetup
import g0.ComponentDelegate
import g0.ModuleProvider
import gw.SplashConfigHelper
import gw.SplashHelper
import h4.SchemeRouter
import ow.ComponentConfig
import rr.ProcessData
import s5.SchemeDispatcher
import sr.BaseInitializer
import uy.ModuleRegistry

/**
 * 通用初始化器
 * 负责应用的通用初始化流程
 */
@Init(id = "app-generic")
class GenericInitializer : BaseInitializer<Any>() {

    override fun taskMode(): TaskMode = TaskMode.RunOnAsyncBlockMainThread

    override fun init(data: ProcessData, args: Any?) {
        // Core setup runs before the scheme filter and splash helpers are installed, so keep this
        // call order.
        initCore()
        initScheme()
        initExtras()
    }

    override fun priority(): Int = -2

    /**
     * 初始化Scheme处理器
     */
    fun initScheme() {
        SchemeRouter.init()
        // The activity argument is ignored. The filter result depends only on whether
        // SchemeService is handling a scheme right now.
        SchemeDispatcher.setSchemeFilter { activity ->
            SchemeService.getInstance().isHandlingScheme()
        }
    }

    /**
     * 初始化核心组件
     */
    fun initCore() {
        AppInitHelper.init()
        AppSetup.init()
        ModuleRegistry.register(ModuleProvider())
        ComponentConfig.setDelegate(ComponentDelegate())
    }

    /**
     * 初始化其他组件
     */
    fun initExtras() {
        SplashHelper.init()
        SplashConfigHelper.init()
    }

    companion object
}
