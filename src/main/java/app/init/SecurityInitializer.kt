/*
 * Starts security components off the main thread, after the common-wns and common-threadpool
 * tasks. TMESec starts first, then TMEShield only when the SwitchConfig flag equals 1, then the
 * SecUpload timer. All three steps need the Application from AppConfig.
 */
package app.init

import app.startup2.AppConfig
import cn.zenrevik.tingshu.sv.business.security.SecUpload
import com.tencent.component.utils.LogUtil
import com.tencent.tme.security.tmesec.TMESec
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode
import config.wnsConfig
import shield.ShieldManager
import app.dispatch.Task2

/**
 * 安全模块 Initializer
 *
 * 线程模式: RunOnAsyncThread
 * 依赖: common-wns、common-threadpool
 *
 * 包含：
 * - TMESec 初始化
 * - TMEShield 初始化（由开关控制）
 * - SecUpload 安全上报
 */
@Init(id = "business-security")
class SecurityInitializer : Task2<Any?>() {

    override fun execute(data: AppConfig, extra: Any?) {
        // Without an Application nothing below runs, including the upload timer.
        val application = data.application ?: return

        // TMESec 初始化
        TMESec.init(application)

        // TMEShield 初始化
        val tmeShieldEnable = wnsConfig(
            "SwitchConfig",
            "tmeSecurityShieldEnable",
            1
        ).value.toInt()
        // Because the default is 1, the shield starts unless config supplies another value.
        if (tmeShieldEnable == 1) {
            ShieldManager.getInstance().init(12)
            LogUtil.g("SecurityInitializer", "init TMEShield")
        }

        // 安全上报
        SecUpload.tryStartSecTimer(application)
    }

    override fun getTaskMode(): TaskMode {
        return TaskMode.RunOnAsyncThread
    }

    override fun getDeclaredParents(): MutableList<String> {
        return mutableListOf("common-wns", "common-threadpool")
    }

    companion object
}
