package com.lordaren.modular.component.socialsdkcore.init

import app.dispatch.Task2
import app.model.SessionInfo
import app.startup2.AppConfig
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

/**
 * Start-up task "component-socialcore" of the share/social-login core: keeps the app's social
 * configuration (SocialConfigProvider's: channel, process, device id, package, icon, logger, file
 * loader, JSON codec and the share-link normaliser) as [config] for the core to read.
 */
@Init(id = "component-socialcore", metaInput = true)
class SocialCoreInitializer : Task2<SessionInfo>() {

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun execute(data: AppConfig, info: SessionInfo?) {
        config = info
    }

    companion object {
        @JvmStatic
        @Volatile
        var config: SessionInfo? = null
    }
}
