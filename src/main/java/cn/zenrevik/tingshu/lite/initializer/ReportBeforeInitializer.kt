package cn.zenrevik.tingshu.lite.initializer

import android.app.Application
import app.dispatch.Task2
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

/**
 * Start-up task "app-report-before": the last report step of the list, in the main process once the
 * privacy terms are accepted. The reporters themselves are set up by "app-report" and "app-dau", so
 * the step sets up nothing more yet.
 */
@Init(id = "app-report-before")
class ReportBeforeInitializer : Task2<Any?>() {

    override fun getDependencies(): List<String> = mutableListOf("in_mainprocess", "accept_privacy")

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun execute(data: AppConfig, arg: Any?) {
        onApplicationInit(data.application)
    }

    fun onApplicationInit(application: Application) {
    }
}
