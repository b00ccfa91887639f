package app.environment

import android.content.SharedPreferences

/**
 * Each member reads the current delegate at call time, so setDelegate affects every later call
 * without callers re-fetching this object.
 */
object DelegatingWnsEnv : AppEnvironment {
    /**
     * Starts as DefaultWnsEnv, so calls work before any setDelegate.
     */
    private var delegate: AppEnvironment = DefaultWnsEnv()

    override val appKey: String
        get() = delegate.appKey
    override val appType: Int
        get() = delegate.appType
    override val sessionId: String?
        get() = delegate.sessionId
    override val networkType: Int
        get() = delegate.networkType
    override val deviceId: String?
        get() = delegate.deviceId
    override val buildFlavor: String
        get() = delegate.buildFlavor
    override val deviceBrand: String?
        get() = delegate.deviceBrand
    override val androidId: String?
        get() = delegate.androidId
    override val appId: Int
        get() = delegate.appId
    override val model: String?
        get() = delegate.model
    override val versionName: String
        get() = delegate.versionName
    override val osVersion: String?
        get() = delegate.osVersion
    override val subChannel: String?
        get() = delegate.subChannel
    override val isDebug: Boolean
        get() = delegate.isDebug
    override val region: String
        get() = delegate.region
    override val sdkVersion: Int
        get() = delegate.sdkVersion
    override val language: String
        get() = delegate.language

    override fun setSessionKey(sessionKey: String?) {
        delegate.setSessionKey(sessionKey)
    }

    override fun registerObserver(callback: EnvCallback) {
        delegate.registerObserver(callback)
    }

    override val channelName: String
        get() = delegate.channelName

    override val buildType: Int
        get() = delegate.buildType

    override fun setNetworkType(networkType: Int) {
        delegate.setNetworkType(networkType)
    }

    override val preferences: SharedPreferences
        get() = delegate.preferences

    /**
     * Replaces the target for later calls only; state held by the previous delegate is not carried
     * over.
     */
    fun setDelegate(env: AppEnvironment) {
        delegate = env
    }

    override fun execute(runnable: Runnable) {
        delegate.execute(runnable)
    }
}
