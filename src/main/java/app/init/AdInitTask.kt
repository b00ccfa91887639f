/*
 * Registers the "app-ad" startup task, which initializes the ad SDK and then, only on devices not
 * judged new, fetches a splash ad. It runs under the "component-login" parent once the
 * "in_mainprocess" and "accept_privacy" dependencies are met. It runs asynchronously while
 * blocking the main thread, at priority -2.
 */
package app.init

import ad.AdSdkInitializer
import android.app.Application
import android.os.SystemClock
import app.dispatch.Task2
import app.launch.AppLaunchChecks
import app.startup2.AppConfig
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdManager
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

@Init(id = "app-ad")
class AdInitTask : Task2<Any?>() {

    override fun getDeclaredParents(): List<String> {
        return listOf("component-login")
    }

    override fun getDependencies(): List<String> {
        return mutableListOf("in_mainprocess", "accept_privacy")
    }

    override fun getTaskMode(): TaskMode = TaskMode.RunOnAsyncBlockMainThread

    /**
     * SDK init comes first so the splash fetch below runs against an initialized ad SDK.
     */
    override fun execute(data: AppConfig, arg: Any?) {
        AdSdkInitializer.init(data.application)
        initSplashAd(data.application)
    }

    fun initSplashAd(application: Application) {
        if (!AppLaunchChecks.isNewDevice(application)) {
            SystemClock.elapsedRealtime()
            SplashAdManager.doFetchSplashAd(true)
        }
    }

    override fun getPriority(): Int = -2

    companion object
}
