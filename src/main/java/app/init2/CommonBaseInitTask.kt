package app.init2

import android.app.Application
import app.dispatch.Task2
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

/**
 * Start-up task "common-base": the step of the shared base modules, on the main thread, in every
 * process; the report set-up waits for it. The base holders themselves are handed the application
 * by MainApplication before the dispatcher starts, so the step has nothing more to set up here.
 */
@Init(id = "common-base")
class CommonBaseInitTask : Task2<Any?>() {

    override fun getTaskMode(): TaskMode = TaskMode.RunOnMainThread

    override fun execute(data: AppConfig, arg: Any?) {
        onApplicationInit(data.application)
    }

    fun onApplicationInit(application: Application) {
    }
}
