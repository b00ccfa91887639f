package router

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.component.utils.LogUtil

/**
 * The app's face of the router (ARouter): pages are built by path, services are found by their
 * interface or path.
 *
 * On a phone ARouter finds its generated tables (com.alibaba.android.arouter.routes) by scanning
 * the app's dex files; on the JVM there is no dex, so [init] registers the tables itself by their
 * class names before ARouter starts. A table whose class is not in the program is skipped.
 */
class Router private constructor() {

    fun build(path: String?): Postcard = ARouter.getInstance().build(path)

    fun build(uri: Uri?): Postcard = ARouter.getInstance().build(uri)

    fun inject(thiz: Any?) {
        ARouter.getInstance().inject(thiz)
    }

    fun <T> navigation(service: Class<out T>?): T? = ARouter.getInstance().navigation(service)

    fun <T> getService(service: Class<out T>?): T? = navigation(service)

    companion object {
        private const val TAG = "Router"
        private const val TABLES = "com.alibaba.android.arouter.routes.ARouter$$"

        /** Modules whose ARouter$$Root$$<module> table lists route groups. */
        private val ROOTS = arrayOf(
            "arouterapi",
            "app",
            "business_ad",
            "business_debug",
            "business_evvivo",
            "business_feedback",
            "business_home",
            "business_login",
            "business_movie",
            "business_novel",
            "business_report",
            "business_root",
            "business_scan",
            "business_scheme",
            "business_share",
            "business_system_settings",
            "business_upgrade",
            "business_user",
            "business_wns_debug",
            "component_exposure_pack",
            "component_player_pack",
            "component_pop_pack",
            "lib_jalderel",
            "librarycorecomponent_framework",
            "librarycorecomponent_upload",
            "librarycorehippy",
            "librarycorelogin",
            "librarycoreprivacy",
            "librarycorewebview",
            "welvetec",        )

        /** Modules whose ARouter$$Providers$$<module> table lists services by interface. */
        private val PROVIDERS = arrayOf(
            "arouterapi",
            "business_feedback",
            "business_login",
            "business_movie",
            "business_novel",
            "business_report",
            "business_root",
            "business_scheme",
            "business_share",
            "business_system_settings",
            "business_upgrade",
            "component_exposure_pack",
            "component_player_pack",
            "component_pop_pack",
            "lib_jalderel",
            "librarycorecomponent_framework",
            "librarycorecomponent_upload",
            "librarycorehippy",
            "librarycorelogin",
            "librarycoreprivacy",
            "librarycorewebview",
            "welvetec",        )

        private val INSTANCE = Router()

        @Volatile
        private var application: Application? = null

        @JvmStatic
        fun getInstance(): Router = INSTANCE

        @JvmStatic
        @Synchronized
        fun init(application: Application) {
            if (this.application != null) {
                handOn(application)
                return
            }
            var count = 0
            ROOTS.forEach { if (register(TABLES + "Root$$" + it)) count++ }
            PROVIDERS.forEach { if (register(TABLES + "Providers$$" + it)) count++ }
            LogUtil.g(TAG, "init: $count route tables registered")
            ARouter.init(application)
            this.application = application
        }

        /** Registers one generated table the way ARouter's build plugin does (LogisticsCenter.register). */
        private fun register(className: String): Boolean {
            try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                LogUtil.g(TAG, "register: no table $className")
                return false
            }
            val method = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            method.isAccessible = true
            method.invoke(null, className)
            return true
        }

        /**
         * A second application in the same process (one JVM runs the tests' applications in
         * turn): ARouter starts once per process, so its contexts (the router's and the one its
         * services are made with) and main-thread handler are pointed at the new application, and
         * the services made for the old one are dropped.
         */
        private fun handOn(application: Application) {
            this.application = application
            val router = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
            router.getDeclaredField("mContext").apply { isAccessible = true }.set(null, application)
            router.getDeclaredField("mHandler").apply { isAccessible = true }.set(null, Handler(Looper.getMainLooper()))
            LogisticsCenter::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(null, application)
            val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            (warehouse.getDeclaredField("providers").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }
}
