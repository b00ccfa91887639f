package cn.zenrevik.tingshu.lite.initializer

import app.dispatch.Task2
import app.runtime.AppConfig as RuntimeConfig
import app.startup2.AppConfig
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import com.tencent.component.utils.LogUtil
import com.tencent.libunifydownload.DLConstant
import com.tencent.libunifydownload.DownloadInterface
import com.tencent.libunifydownload.InitParam

/**
 * Start-up task "app-downloader": starts the unified download SDK (DownloadInterface) with the
 * app's id, device id, QUA and the signed-in user (0 before a login). It reads the device id, so
 * it runs only once the privacy terms are accepted, in the main process; Glide's set-up waits
 * for it.
 */
@Init(id = "app-downloader")
class DownloaderInitializer : Task2<Any?>() {

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncThread

    override fun getDependencies(): List<String> = mutableListOf("in_mainprocess", "accept_privacy")

    override fun execute(config: AppConfig, arg: Any?) {
        val appService = AppService.get()
        val builder = InitParam.Builder()
        builder.appID = appService.getAppID()
        builder.udid = appService.getDeviceId()
        builder.QUA = RuntimeConfig.getQua()
        builder.uid = AccountService.instance.uid.ifEmpty { "0" }
        val result = try {
            DownloadInterface.initInterface(config.application, builder.build())
        } catch (e: IllegalStateException) {
            // An empty device id or QUA: the SDK stays off and downloads report it.
            LogUtil.c(TAG, "init param", e)
            return
        }
        if (result != DLConstant.DLErrorCode.NO_ERRNO && result != DLConstant.DLErrorCode.SDK_ALREADY_INIT) {
            LogUtil.b(TAG, "initInterface failed: $result")
        } else {
            LogUtil.g(TAG, "initInterface done")
        }
    }

    companion object {
        private const val TAG = "DownloaderInitializer"
    }
}
