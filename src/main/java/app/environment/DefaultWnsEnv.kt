/*
 * Provides fixed environment answers (empty strings, zeros, debug on) plus a small thread pool for
 * background work. Build type and network type share one preference entry in the default shared
 * preferences, so a value passed to setNetworkType is what getBuildType later returns. Session
 * keys are only shown on screen as a long toast.
 */
package app.environment

import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.widget.Toast
import com.tencent.base.Global
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class DefaultWnsEnv : AppEnvironment {
    // Built lazily on the first execute, by one caller only.
    private val mExecute: ThreadPoolExecutor by lazy { initExecutor() }

    override fun execute(runnable: Runnable) {
        mExecute.execute(runnable)
    }

    override fun getAppKey(): String = ""
    override fun getAppType(): Int = 0
    override fun getSessionId(): String? = ""
    override fun getDeviceId(): String? = ""
    override fun getBuildFlavor(): String = ""
    override fun getDeviceBrand(): String? = ""
    override fun getAndroidId(): String? = ""
    override fun getAppId(): Int = 0
    override fun getModel(): String? = ""
    override fun getVersionName(): String = ""
    override fun getOsVersion(): String? = ""
    override fun getSubChannel(): String? = ""
    override fun isDebug(): Boolean = true
    override fun getRegion(): String = ""
    override fun getLanguage(): String = ""

    override fun setSessionKey(sessionKey: String?) {
        Toast.makeText(Global.g(), sessionKey, Toast.LENGTH_LONG).show()
    }

    override fun registerObserver(callback: EnvCallback) {
    }

    override fun getChannelName(): String = ""

    /**
     * Returns 0 until setNetworkType has stored a value under this key.
     */
    override fun getBuildType(): Int = getPreferences().getInt("KEY_WNS_ENV", 0)

    override fun setNetworkType(networkType: Int) {
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // immediate getBuildType already sees the new value.
        getPreferences().edit().putInt("KEY_WNS_ENV", networkType).apply()
    }

    override fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(Global.g())

    private fun initExecutor(): ThreadPoolExecutor {
        val cores = Runtime.getRuntime().availableProcessors()
        println(cores)
        // Two core threads, up to cores + 1 threads, and room for three waiting tasks; e.g. with 4
        // cores, two busy core threads, three queued tasks and three extra threads absorb eight
        // tasks, and a ninth makes the pool silently discard the oldest queued task. Extra threads
        // idle for 3 seconds are ended.
        return ThreadPoolExecutor(
            2,
            cores + 1,
            3,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(3),
            Executors.defaultThreadFactory(),
            ThreadPoolExecutor.DiscardOldestPolicy()
        )
    }

    companion object
}
