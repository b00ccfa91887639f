/*
 * Startup task, registered under id "app-wns-after", that runs on an async thread and calls
 * WnsConfigService.preloadAsync. It lists "in_mainprocess" as a dependency and "common-wns" as its
 * declared parent. execute ignores both its config and its params.
 */
package app.init

import app.dispatch.Task2
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import config.wns.WnsConfigService

@Init(id = "app-wns-after")
class WnsAfterInitTask : Task2<Any>() {

    companion object {
    }

    override fun getTaskMode() = TaskMode.RunOnAsyncThread

    /**
     * 实现依赖
     */
    override fun getDependencies(): List<String> {
            return mutableListOf("in_mainprocess")
        }

    /**
     * 静态声明父
     */
    override fun getDeclaredParents(): List<String> {
            return arrayListOf("common-wns")
        }

    override fun execute(data: AppConfig, params: Any?) {
        initCommonWns()
    }

    fun initCommonWns() {
        WnsConfigService.preloadAsync()
    }

}
