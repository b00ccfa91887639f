/*
 * Acts as one shared environment that forwards every interface call to a replaceable delegate. It
 * begins with a DefaultWnsEnv, so callers get default values and its thread pool until setDelegate
 * installs another implementation. After that, all later calls, including execute and preference
 * access, reach the new one. Only getConfigFilePath is answered here, from the app context's files
 * directory.
 */
package app.environment

import java.io.File
import app.core.AppContextHolder2
import android.content.SharedPreferences

object DelegatingWnsEnv : AppEnvironment {
    /**
     * Never null; reassigned only through setDelegate.
     */
    private var delegate: AppEnvironment = DefaultWnsEnv()

    override fun getAppKey(): String = delegate.getAppKey()
    override fun getAppType(): Int = delegate.getAppType()
    override fun getSessionId(): String? = delegate.getSessionId()
    override fun getNetworkType(): Int = delegate.getNetworkType()
    override fun getDeviceId(): String? = delegate.getDeviceId()
    override fun getBuildFlavor(): String = delegate.getBuildFlavor()
    override fun getDeviceBrand(): String? = delegate.getDeviceBrand()
    override fun getAndroidId(): String? = delegate.getAndroidId()
    override fun getAppId(): Int = delegate.getAppId()
    override fun getModel(): String? = delegate.getModel()
    override fun getVersionName(): String = delegate.getVersionName()
    override fun getOsVersion(): String? = delegate.getOsVersion()
    override fun getSubChannel(): String? = delegate.getSubChannel()
    override fun isDebug(): Boolean = delegate.isDebug()
    override fun getRegion(): String = delegate.getRegion()
    override fun getSdkVersion(): Int = delegate.getSdkVersion()
    override fun getLanguage(): String = delegate.getLanguage()

    /** Where the WNS server setting page keeps the virtual environment list: the app's files directory. */
    fun getConfigFilePath(): String = File(AppContextHolder2.getContext().filesDir, "dockerenv_conf.json").path

    override fun setSessionKey(sessionKey: String?) {
        delegate.setSessionKey(sessionKey)
    }

    override fun registerObserver(callback: EnvCallback) {
        delegate.registerObserver(callback)
    }

    override fun getChannelName(): String = delegate.getChannelName()

    override fun getBuildType(): Int = delegate.getBuildType()

    override fun setNetworkType(networkType: Int) {
        delegate.setNetworkType(networkType)
    }

    override fun getPreferences(): SharedPreferences = delegate.getPreferences()

    fun setDelegate(env: AppEnvironment) {
        // Calls already in progress finish on the old delegate; each later call reads the field
        // again.
        delegate = env
    }

    override fun execute(runnable: Runnable) {
        // Where and whether the runnable runs depends on the delegate; with the default, it may be
        // dropped when that pool's queue is full.
        delegate.execute(runnable)
    }
}
