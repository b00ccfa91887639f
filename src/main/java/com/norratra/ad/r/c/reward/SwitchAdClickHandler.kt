/*
 * Handles the result of the switch-ad prompt: it first clears mode.isSwitchingAd and calls
 * onSwitchAdFinished. A true switchAd with rewardLogic.switchAdFlag false or null finishes the
 * activity and returns true. Any other case shows the switch-error toast and returns false.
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

class SwitchAdClickHandler(private val mode: AdMode): Function1<Boolean, Boolean>{
    override fun invoke(switchAd: Boolean): Boolean {
        Logger2.debug("RewardAd_SingleMode", "onSwitchNewAdClick $switchAd ${mode.rewardLogic.switchAdFlag}")
        mode.isSwitchingAd = false
        mode.onSwitchAdFinished()
        // Example: switchAd false always reaches the toast, whatever switchAdFlag holds.
        return if (switchAd && mode.rewardLogic.switchAdFlag != true) {
            //关闭页面
            mode.rewardLogic.activity.finish()
            true
        } else {
            // SDK未初始化时通过ActivityThread反射获取Application
            val context: Context = TmeAdsCore.appContext ?: try {
                // Context lookup order: TmeAdsCore.appContext, SdkEnv.application, then a
                // reflective ActivityThread.currentApplication call that stores its result in
                // SdkEnv.application for later calls.
                SdkEnv.application ?: run {
                    val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                        .getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    (application as Application).also { SdkEnv.application = it }
                }
            } catch (e: Throwable) {
                // A failed reflective call or a null application becomes IllegalStateException, so
                // the toast is never shown without a context.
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
