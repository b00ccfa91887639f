/*
 * Callback run when the user finishes the switch-ad prompt; it clears mode.isSwitchingAd and calls
 * onSwitchAdFinished before deciding. If switchAd is true and rewardLogic.switchAdFlag is not true
 * (false or null), it closes the activity and returns true. Otherwise it shows the switch-error
 * toast and returns false.
 */
package com.norratra.ad.r.c.reward

import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.TmeAdsCore
import tme.ad.resources.StringRes2

class SwitchAdClickFallback(private val mode: AdMode) : Function1<Boolean, Boolean> {
    override fun invoke(switchAd: Boolean): Boolean {
        Logger2.debug("RewardAd_SingleMode", "onSwitchNewAdClick $switchAd ${mode.rewardLogic.switchAdFlag}")
        mode.isSwitchingAd = false
        mode.onSwitchAdFinished()
        // Example: switchAd true with switchAdFlag null finishes the activity; with switchAdFlag
        // true it falls through to the toast.
        return if (switchAd && mode.rewardLogic.switchAdFlag != true) {
            //关闭页面
            mode.rewardLogic.activity.finish()
            true
        } else {
            // SDK未初始化时通过ActivityThread反射获取Application
            val context: Context = TmeAdsCore.appContext ?: try {
                // The toast context comes from TmeAdsCore.appContext, then SdkEnv.application,
                // then ActivityThread.currentApplication through reflection, whose result is
                // cached in SdkEnv.application.
                SdkEnv.application ?: run {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    (application as Application).also { SdkEnv.application = it }
                }
            } catch (e: Throwable) {
                // Any failure in that lookup, including a null result failing the cast, surfaces
                // as IllegalStateException.
                throw IllegalStateException("sdk not init. context is null")
            }
            Toast.makeText(
                context,
                mode.rewardLogic.getStringRes(StringRes2.tme_ad_reward_switch_error),
                Toast.LENGTH_SHORT
            ).show()
            false
        }
    }
}
