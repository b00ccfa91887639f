package com.norratra.ad.adapter.madams.splash

import android.app.Application
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.c.d.frequency.FrequencyManager
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.common.performance.PerformanceReporter
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.init.AdListener
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.e.vectorlayout.VLRenderManager
import com.norratra.ad.e.vectorlayout.VLUtil
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdBirthDayAsset
import com.norratra.ad.operation.splash.PriorityType
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class OperExpertSplashAdapter : OperBaseSplashAdapter() {
    // 超时任务
    var timeoutRunnable: Runnable? = Runnable { postSplashResult(false) }
    /**
     * Keys read during selection are "ams", "live" and "mad", and only a true value counts as a
     * result.
     */
    val resultMap = ConcurrentHashMap<String, Boolean>()
    var isSelect: AtomicBoolean = AtomicBoolean(false)
    @Volatile var cacheSplashOrder: SplashOrder? = null

    var vlRenderMgr: VLRenderManager? = null

    var madWeight: Int? = null

    var madPrice: Long? = null

    var amsWeight: Int? = null

    var amsPrice: Long? = null

    private fun prepareVLView(adData: AdInfo?) {
        var success = false
        var msg = ""
        val posId = tmePosId
        if (posId == 0L) {
            msg = "posId is 0"
            Logger2.error("OperationSplashAdapter", msg)
        } else {
            val operationSplashConfig = OperationSplashConfig(posId.toString())
            val vlCardId = operationSplashConfig.vlCardId
            Logger2.debug("OperationSplashAdapter", "vlCardId : $vlCardId")
            if (adData == null || vlCardId.isBlank()) {
                if (adData == null) {
                    msg = "adInfo must not be null !!!"
                    Logger2.error("OperationSplashAdapter", msg)
                }
                if (vlCardId.isBlank()) {
                    msg = "vlCardId must not be blank !!!"
                    Logger2.error("OperationSplashAdapter", msg)
                }
            } else {
                val vlData: JSONObject = convertSplashAdBeanToVLData(adData, operationSplashConfig)
                // 创建vl渲染管理器
                vlRenderMgr = VLRenderManager()
                // The MAD adapter gets the same render manager instance, so both adapters share
                // the rendered view.
                madSplashAdapter?.setVlRenderMgr(vlRenderMgr)

                VLUtil.instance.reportVLCache(posId.toString())

                val debugVlBranch = params.getString("key_render_by_vl_debug", "")
                Logger2.debug("OperationSplashAdapter", "vl script branch name : $debugVlBranch")
                // 调试分支名不为空时，用它代替 vlCardId 渲染
                vlRenderMgr?.let { renderMgr ->
                    val context: Context = TmeAdsCore.context ?: try {
                        SdkEnv.application ?: run {
                            val currentApplicationMethod =
                                Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                            currentApplicationMethod.isAccessible = true
                            val application = currentApplicationMethod.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                            (application as Application).also { SdkEnv.application = it }
                        }
                    } catch (e: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                    // A non-blank debug branch name is rendered in place of vlCardId.
                    success = if (debugVlBranch.isBlank()) {
                        renderMgr.renderView(
                            "",
                            vlCardId,
                            context,
                            vlData
                        )
                    } else {
                        renderMgr.renderView(
                            "",
                            debugVlBranch,
                            context,
                            vlData
                        )
                    }
                }
                // Cost is measured from the fetch start, not from the start of VL preparation.
                PerformanceReporter.report {
                    PerformanceInfo("vl_init").setICostTime(
                        SystemClock.elapsedRealtime() - fetchAdTimestampStart
                    ).setResult(
                        if (success) 1 else 0
                    )
                }
                Logger2.debug("OperationSplashAdapter", "prepare VL Card success : $success")
            }
        }
        // This is written on every path, so any early exit (posId 0, null adData, blank vlCardId)
        // records false.
        params.putBoolean("key_render_by_vl", success)
    }

    /**
     * Every event is passed on unchanged, and events are dropped when no listener is set.
     */
    inner class AdEventForwarder : AdListener {
        override fun onAdEvent(event: AdEvent) {
            Logger2.debug("OperationSplashAdapter", "onAdEvent ${event.type}")
            mAdListener?.onAdEvent(event)
        }
    }

    // 命中哪种类型的开屏
    private fun postSplashResult(isTimeout: Boolean, isSkipSelect: Boolean = false): SplashShowType {
        // Cancelling the pending timeout and setting isSelect first means the timeout task and the
        // normal result path cannot both run the selection below.
        ExecutorUtils.removeTask(timeoutRunnable)
        isSelect.set(true)
        // The skip path returns FEATURE_SPLASH without reading resultMap or sorting weights, and
        // its event carries the splashShowType already stored on the adapter.
        if (isSkipSelect) {
            val isFeatureSplash = getFeatureSplashStatus(isTimeout, 0)
            mAdListener?.let { adListener ->
                val event = AdEvent(
                    AdEvent.Builder(6)
                        .put("splash_type", splashShowType.name)
                        .put("fetch_type", mFetchType)
                        .put("splashCustomParam", madSplashAdapter?.showAdInfo?.customParam ?: "{}")
                        .put("splashFeatureSplash", isFeatureSplash)
                )
                adListener.onAdEvent(event)
            }
            return SplashShowType.FEATURE_SPLASH
        }
        if (TmeAdsCore.isTestEnvironment) {
            resultMap.forEach {
                Logger2.debug("OperationSplashAdapter", "result map key：${it.key} value ： ${it.value}")
            }
        }

        // A source that never wrote its key counts as no result, and when all three are absent the
        // weight sort is skipped and NO_AD is returned.
        val hasAmsResult = resultMap["ams"] ?: false
        val hasLiveResult = resultMap["live"] ?: false
        val hasMadResult = resultMap["mad"] ?: false
        if (!hasAmsResult && !hasLiveResult && !hasMadResult) {
            handleNoAd()
            return SplashShowType.NO_AD
        }
        val splashShowType = handleSplashWeightSort()
        this.splashShowType = splashShowType
        if (splashShowType == SplashShowType.NO_AD) {
            handleNoAd()
            return splashShowType
        }
        // LIVE is reported as MAD_OTHER, so a LIVE hit takes its logo text, adSource, price and
        // weight from the MAD side.
        val reportParam = if (splashShowType == SplashShowType.LIVE) {
            SplashShowType.MAD_OTHER
        } else {
            splashShowType
        }
        val logoText = if (reportParam != SplashShowType.AMS) {
            madSplashAdapter?.adLogoText
        } else {
            "广告"
        }
        // The AMS source id is fixed. Other types fall back to 0 when no showAdInfo is present.
        val adSource: Long = if (reportParam == SplashShowType.AMS) {
            32L
        } else {
            madSplashAdapter?.showAdInfo?.base?.adSource ?: 0L
        }
        val splashBirthDayInfo = createSplashAdBirthDayAsset(adSource)
        val splashPrice = if (reportParam == SplashShowType.AMS) amsPrice else madPrice
        val splashWeight = if (reportParam == SplashShowType.AMS) amsWeight else madWeight
        // AMS 命中时回调缓存的 splashOrder
        if (cacheSplashOrder != null && reportParam == SplashShowType.AMS) {
            Logger2.debug("OperationSplashAdapter", "postSplashResult 回调splashOrder")
            val splashOrder = cacheSplashOrder
            if (splashOrder != null) {
                // 重置激励状态
                FrequencyManager.enabled = false
                val bool = splashOrder.passThroughData?.let {
                    try {
                        it.optBoolean("need_reward", false)
                    } catch (e: JSONException) {
                        Logger2.info("SplashRewardManager", "passThroughData:${splashOrder.passThroughData} error:${e.message}")
                        false
                    }
                } ?: false

                // 设置激励
                FrequencyManager.enabled = bool
                Logger2.info("SplashRewardManager", "needReward: ${FrequencyManager.enabled}")
                mAdListener?.let { adListener ->
                    val adEvent = AdEvent(
                        AdEvent.Builder(10)
                            .put("splashOrder", splashOrder)
                    )
                    adListener.onAdEvent(adEvent)
                }
            }
        }

        setShowAdInfoImgField()
        var isShowLongTime = timeout(isTimeout)
        if (SdkEnv.isTestMode()) {
            // 测试模式下，缓存目录中存在标记文件时按超时处理
            val context: Context = TmeAdsCore.context ?: try {
                SdkEnv.application ?: run {
                    val currentApplicationMethod =
                        Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
                    currentApplicationMethod.isAccessible = true
                    val application = currentApplicationMethod.invoke(null)
                    Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                    (application as Application).also { SdkEnv.application = it }
                }
            } catch (e: Throwable) {
                throw IllegalStateException("sdk not init. context is null")
            }
            val filePath =
                "${context.externalCacheDir?.absolutePath}/ZmVhdHVyZVNwbGFzaFRlc3QudG1w"
            Logger2.debug("OperationSplashAdapter", filePath)
            // In test mode, a marker file in the external cache dir forces isShowLongTime to true,
            // whatever the real timeout state.
            if (FileUtils2.isFileExists(filePath)) {
                isShowLongTime = true
            }
        }

        val isFeatureSplash = getFeatureSplashStatus(isShowLongTime, 1)
        mAdListener?.let { adListener ->
            val adEvent = AdEvent(
                AdEvent.Builder(6)
                    .put("splash_type", this.splashShowType.name)
                    .put("fetch_type", mFetchType)
                    .put("param", reportParam.name)
                    .put("adLogoText", logoText ?: "")
                    .put("adSource", adSource)
                    .put("splashCustomParam", madSplashAdapter?.showAdInfo?.customParam ?: "{}")
                    .put("splashBirthDayInfo", splashBirthDayInfo ?: TMEOperSplashAdBirthDayAsset())
                    .put("splashWeight", splashWeight ?: 100)
                    .put("splashEcpm", splashPrice ?: 0L)
                    .put("splashFeatureSplash", isFeatureSplash)
            )

            adListener.onAdEvent(adEvent)
        }
        return reportParam
    }

    private fun timeout(isTimeout: Boolean): Boolean = isTimeout

    /**
     * 记录 MAD_P0 和 MAD_OTHER 开屏的展示次数
     */
    private fun recordShowTimes(splashShowType: SplashShowType) {
        when (splashShowType) {
            SplashShowType.MAD_P0 -> {
                operationSplashRecord!!.record(PriorityType.PO)
            }
            SplashShowType.MAD_OTHER -> {
                operationSplashRecord!!.record(PriorityType.OTHER)
            }
            else -> {}
        }
    }
}
