package cn.zenrevik.tingshu.lite.initializer

import android.app.Application
import app.dispatch.Task2
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

/**
 * Start-up task "app-holduser": the step of the user-retention features, in the main process once
 * the privacy terms are accepted. The tree holds none of those features, so the step sets up
 * nothing yet.
 */
@Init(id = "app-holduser")
class HoldUserInitializer : Task2<Any?>() {

    override fun getDependencies(): List<String> = mutableListOf("in_mainprocess", "accept_privacy")

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun execute(data: AppConfig, arg: Any?) {
        onApplicationInit(data.application)
    }

    fun onApplicationInit(application: Application) {
    }
}
