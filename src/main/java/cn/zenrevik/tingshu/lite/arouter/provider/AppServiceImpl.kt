package cn.zenrevik.tingshu.lite.arouter.provider

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.provider.Settings
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.lite.MainActivity
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.alibaba.android.arouter.facade.annotation.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The app's own service (/app/component_service): what the app is (package, version, channel,
 * device) and the way back to its main page.
 */
@Route(path = "/app/component_service")
class AppServiceImpl : AppService {

    private lateinit var application: Application
    private val scope: CoroutineScope = MainScope()

    @Volatile
    private var appMode = 0

    override fun init(context: Context?) {
        application = context!!.applicationContext as Application
    }

    override fun getPackageName(): String = application.packageName

    override fun getDeviceId(): String =
        Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The channel the package was built for (manifest meta-data CHANNEL). */
    override fun getChannelName(): String = metaData()?.getString("CHANNEL") ?: ""

    override fun isDebugMode(): Boolean =
        (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    override fun getVersionName(): String =
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""

    override fun getProcessName(): String = Application.getProcessName()

    /** Opens MainActivity on top of the task; url is the BEHAVIOR it acts on (LAUNCH, INIT_ENV, GENERATE). */
    override fun jumpToMainPage(context: Context?, url: String) {
        val from = context ?: application
        val intent = Intent(from, MainActivity::class.java)
            .putExtra("BEHAVIOR", url)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (from !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        from.startActivity(intent)
    }

    override fun exitApp() {
        LifecycleDispatcher.getInstance().currentActivity?.finishAffinity()
    }

    /** The app's id with its back end (manifest meta-data APP_ID). */
    override fun getAppID(): Int = metaData()?.getInt("APP_ID") ?: 0

    override fun setAppMode(mode: Int) {
        appMode = mode
    }

    override fun getUserInfo(): CoroutineScope = scope

    private fun metaData() = application.packageManager
        .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData
}
