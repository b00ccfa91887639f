/*
 * Application entry point that attaches shared contexts, SDKs and lifecycle tracking in
 * attachBaseContext, before onCreate runs. In onCreate it initializes SwordManager and the router,
 * then runs initEnvJobs. initEnvJobs starts a modular dispatcher on the calling thread and waits
 * on it, passing two conditions: privacy accepted (not a first install) and running in the main
 * process. The app counts as initialized only once privacy has been passed, and until then later
 * calls run the jobs again. The AppStateProvider methods read the volatile fields set here.
 */
package cn.zenrevik.tingshu.lite

import android.app.Application
import android.content.Context
import android.os.SystemClock

import cn.zenrevik.tingshu.lite.splash.ReloginListener
import cn.zenrevik.tingshu.sv.common.base.startup.AppLifecycleOwner
import cn.zenrevik.tingshu.sv.common.base.startup.OpenedActivityProvider

import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ProcessUtil
import com.lordaren.modular.component.login.LoginBroadcastReceiver
import com.lordaren.push.matrix.TMEMatrix

import core.AppContextHolder
import core.AppContext
import app.filepath.InstallTagManager
import app.launch.AppStateProvider
import app.lifecycle.ActivityLifecycleListener
import app.modular.ModularDispatcher
import app.patch.SwordManager
import app.resources2.DesignConfig
import app.runtime.LifecycleDispatcher
import router.Router
import app.startup.StartupTrackerHolder
import svcontext.SvContextHolder

/**
 * App入口
 */
class MainApplication : Application(), AppStateProvider {

    /**
     * Becomes true only when privacy has been passed; after that, initEnvJobs returns immediately.
     */
    @Volatile private var initialized = false
    /**
     * Fixed on the first initEnvJobs call, so accepting privacy later does not turn isNewDevice
     * back to false; before that call, isNewDevice checks the install tag directly.
     */
    @Volatile private var newDeviceFlag: Boolean? = null
    /**
     * Created in initSdks; null only before attachBaseContext has run.
     */
    @Volatile private var mainLifecycle: MainLifecycle? = null

    override fun attachBaseContext(base: Context?) {
        val tracker = StartupTrackerHolder
        tracker.getTracker().markRootBase()
        super.attachBaseContext(base)
        // Done here, before onCreate, so the contexts and SDKs set up in initSdks already exist
        // when onCreate calls SwordManager, the router and initEnvJobs.
        initSdks()
        tracker.getTracker().onAppAttach()
    }

    private fun initSdks() {
        AppContextHolder.setApplicationContext(this)
        AppContext.init(this)
        // base framework
        Global.q(this)
        Global.z(this)
        // sv context
        SvContextHolder.attach(this)
        // app resources init
        DesignConfig.setContext(this)
        DesignConfig.setDebugMode(false)
        // activity tracking
        LifecycleDispatcher.getInstance().registerActivityTracking()
        // app lifecycle
        AppLifecycleOwner.initProcess(this)
        OpenedActivityProvider.setDispatcher(LifecycleDispatcher.getInstance())
        registerActivityLifecycleCallbacks(ActivityLifecycleListener())
        // main lifecycle
        mainLifecycle = MainLifecycle(this)
        TMEMatrix.preInit(this)
        // the login component's re-login notice (an expired login) goes to the app's listener
        LoginBroadcastReceiver.instance.reloginListener = ReloginListener()
    }

    fun initEnvJobs() {
        if (initialized) {
            return
        }
        val start = SystemClock.elapsedRealtime()
        val isPassPrivacy = !InstallTagManager.INSTANCE.isFirstInstall()
        val isMainProcess = isMainProcess()
        // Example: on a first install isPassPrivacy is false, so initialized stays false and
        // newDeviceFlag becomes true; a later call with privacy passed sets initialized true, but
        // newDeviceFlag stays true.
        initialized = isPassPrivacy
        if (newDeviceFlag == null) {
            newDeviceFlag = !isPassPrivacy
        }
        ModularDispatcher.createBuilder(this)
            .setDebug(false)
            .setUseThreadPool(false)
            .addCondition("accept_privacy", isPassPrivacy)
            .addCondition("in_mainprocess", isMainProcess)
            .build()
            .start()
            .await()
        val end = SystemClock.elapsedRealtime()
        LogUtil.g(
            TAG,
            "initEnvJobs isPassPrivacy=$isPassPrivacy, isMainProcess=$isMainProcess, time=${end - start}ms"
        )
    }

    override fun onCreate() {
        super.onCreate()
        initModules()
        initRouter()
        initEnvJobs()
        StartupTrackerHolder.getTracker().onAppCreate()
    }

    private fun initRouter() {
        Router.init(this)
    }

    private fun initModules() {
        SwordManager.init(this)
    }

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun isMainProcess(): Boolean {
        return ProcessUtil.isMainProcess(this)
    }

    override fun isNewDevice(): Boolean {
        return newDeviceFlag ?: InstallTagManager.INSTANCE.isFirstInstall()
    }

    override fun isAllowLaunchSubpages(): Boolean {
        // In the main process a launch also needs mainLifecycle to report a top activity, and a
        // null mainLifecycle gives false; other processes need only initialization.
        return if (isMainProcess()) {
            isInitialized() && mainLifecycle?.hasTopActivity() == true
        } else {
            isInitialized()
        }
    }

    companion object {
        private const val TAG = "MainApplication"
    }
}
