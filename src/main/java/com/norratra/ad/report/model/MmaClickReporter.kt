/*
 * Sends each of an ad's sdkClickUrl entries through a click-monitoring class that is loaded by
 * reflection. `run` loads Countly, reads its static mCountly instance and calls init with an app
 * context and the "mmaConfigUrl" setting. It then turns each URL into a report URL with
 * getReportUrl and sends the non-empty results through MadReportManager.sendGetReport. Any
 * Throwable, including a missing class or method, is caught and only logged.
 */
package com.norratra.ad.report.model

import android.content.Context
import com.qq.e.comm.managers.GDTADManager
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.log.Logger2
import com.norratra.ad.tmead.core.madmodel.AdInfo

class MmaClickReporter(private val adInfo: AdInfo) : Runnable {
    override fun run() {
        try {
            val countly =
                MadReportManager::class.java.classLoader?.loadClass("com.tencent.ams.adcore.mma.api.Countly")
            // With a null class loader, countly stays null and the safe calls skip every
            // reflective step. A class that cannot be found throws into the catch instead.
            val mCountly = countly?.getDeclaredField("mCountly")
            mCountly?.isAccessible = true
            // get(null) works only if mCountly is a static field.
            val countlyInstance = mCountly?.get(null)

            val initMethod = countly?.getDeclaredMethod("init", Context::class.java, String::class.java)
            // init runs again on every run(), before any URL is converted.
            initMethod?.invoke(countlyInstance, resolveContext(), GDTADManager.getInstance().sm.getString("mmaConfigUrl"))

            val getReportUrlMethod = countly?.getDeclaredMethod("getReportUrl", String::class.java)

            // return@forEach skips only the current URL when getReportUrl yields null or a
            // non-String. The loop continues with the next URL.
            adInfo.report?.sdkClickUrl?.forEach { url ->

                val tmeClickReportUrl =
                    getReportUrlMethod?.invoke(countlyInstance, url) as? String ?: return@forEach
                if (tmeClickReportUrl.isNotEmpty()) {
                    MadReportManager.sendGetReport(tmeClickReportUrl, "mma点击链上报")
                }
            }

        } catch (e: Throwable) {
            Logger2.error("MADReportManager", "reportClickToMma, error: $e")
        }
    }

    /**
     * Prefers TmeAdsCore.appContext and falls back to SdkEnv.getContext when it is null.
     */
    private fun resolveContext(): Context {
        return TmeAdsCore.appContext ?: SdkEnv.getContext()
    }
}
