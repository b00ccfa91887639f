package contract

import android.app.Activity
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashCallback

/**
 * A splash ad controller: it fetches the splash ad ([requestAd]), shows it over an activity
 * ([startSplash]) and answers for its state; [onDestroy] releases its ad container.
 */
interface SplashControllerContract {
    fun requestAd()

    fun startSplash(activity: Activity, listener: SplashCallback?)

    fun isAdReady(): Boolean

    fun isAdCached(): Boolean

    fun isAdBlocked(): Boolean

    fun isSplashAvailable(): Boolean

    fun isSplashIntervalPassed(): Boolean

    fun canShowSplash(): Boolean

    fun onDestroy()
}
