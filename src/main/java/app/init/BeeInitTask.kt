/*
 * Registers the "plug-bee" startup task, which runs on an async thread once the "in_mainprocess"
 * and "accept_privacy" dependencies are met and passes the application to onApplicationInit.
 */
package app.init

import android.app.Application
import app.dispatch.Task2
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

@Init(id = "plug-bee")
class BeeInitTask : Task2<Any?>() {

    override fun getDependencies(): List<String> {
        return mutableListOf("in_mainprocess", "accept_privacy")
    }

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun execute(data: AppConfig, arg: Any?) {
        onApplicationInit(data.application)
    }

    fun onApplicationInit(application: Application) {
    }

    companion object
}
