package com.norratra.ad.adapter.madams.splash

import android.webkit.ValueCallback
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.common.bridge.model.BridgeContext
import com.norratra.ad.common.utils.ui.ViewUtils
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.init.AdListener
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.operation.config.OperationSplashConfig
import com.norratra.ad.report.splash.AttaSplashReporter
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.common.log.Logger
import com.norratra.ad.support.utils.FileUtils
import com.norratra.ad.support.utils.MD5Utils
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class OperExpertSplashAdapter : OperBaseSplashAdapter() {

    companion object {
        const val AMS = "ams"
    }
    @JvmField
    var defaultInfo: AdInfo? = null

    @JvmField
    val resultMap = ConcurrentHashMap<String, Boolean>()

    @JvmField
    var liveInfo: AdInfo? = null

    @JvmField
    var liveDefault: AdInfo? = null
    @Volatile
    @JvmField
    var cacheSplashOrder: SplashOrder? = null
    lateinit var isSelect: AtomicBoolean

    // 当前假曝光的广告类型 <SplashShowType, 是否假曝光>
    @Volatile
    @JvmField
    var fakeExpoType: Pair<SplashShowType?, Boolean>? = null

    @JvmField
    var liveFailCode: Int? = null

    @JvmField
    var timeoutRunnable: Runnable? = null

    @JvmField
    var countTime: Long = 0

    private fun reportTMEShowAd() {
        AttaSplashReporter.reportShowWithDefaults(
            recordTime.toString(),
            params.getString("uin", ""),
            madSplashAdapter?.showAdInfo?.base?.adSource?.toString() ?: 8L.toString(),
            tmePosId.toString(),
            hotStart = params.getBoolean("hot_start"),
            optDiff = params.getInt("key_client_splash_time_out_opt", 0).toString(),
            renderByVL = if (params.getBoolean("key_render_by_vl")) 1 else 0,
            memberLevel = params.getInt("member_level"),
            xTimesReqInDay = operationSplashRecord.getReqTimesInDay()

        )
    }

    /**
     * This runs at the start of every fetch so that no result, selection or flag from the previous
     * request leaks into this one. isSelect is lateinit and must be assigned before the first
     * fetch, or this throws.
     */
    private fun reset() {
        resultMap.clear()
        isSelect.set(false)
        timeout.set(false)
        isShown().set(false)
        liveInfo = null
        liveDefault = null
        defaultInfo = null
        mFetchType = 0
        // This resets to a pair holding no type rather than to null.
        fakeExpoType = Pair(null, false)
        liveFailCode = null
    }

    /**
     * Priority order: live ad only if its resource file is already on disk, then the live default
     * only if isLocalAd() is 1, then defaultInfo. The result may still be null.
     */
    private fun selectLiveInfo(): AdInfo? {
        val liveInfo = this.liveInfo
        if (liveInfo != null && FileUtils.isFileExists(FileUtils.getOperationFilePath(liveInfo.resourceUrl.orEmpty()))) {
            return this.liveInfo
        }
        val liveDefault = this.liveDefault
        if (liveDefault != null && liveDefault.base?.isLocalAd() == 1) {
            return this.liveDefault
        }
        return defaultInfo
    }

    override fun init() {
        madSplashAdapter?.init()
        amsSplashAdapter?.init()
        // Listeners are attached after each adapter's init. The config is keyed by this entry's
        // tmePosId.
        madSplashAdapter?.setAdListener(AdEventForwarder())
        amsSplashAdapter?.setTgSplashAdListener(
            AmsSplashListener()
        )
        operationSplashConfig = OperationSplashConfig(this.adnEntry.tmePosId)
    }

    private fun tryShowVEGoldUI() {
        try {
            val coin = cacheSplashOrder?.passThroughData?.optInt("rd_coin", 0) ?: 0
            val isVeUser = params.getBoolean("is_ve_user", false)
            Logger.i("OperationSplashAdapter", "tryShowVEGoldUI, coin = $coin, isVeUser = $isVeUser")
            // The reward prompt appears only for VE users with a positive coin count. Any error is
            // logged and swallowed so the splash flow goes on.
            if (coin > 0 && isVeUser) {
                amsSplashAdapter?.showRewardPromptAreaView(coin)
            }
        } catch (error: Throwable) {
            Logger.e("OperationSplashAdapter", "tryShowVEGoldUI", error)
        }
    }

    override fun setFetchDelay(fetchDelay: Int) {
        // 如果没有设置超时时长，默认初始化5s
        mFetchDelay = if (fetchDelay == 0) 5000 else fetchDelay
        val splashPickTime = calculateSplashPickTime(
            params.getBoolean(
                "hot_start"
            )
        )
        splashPickTime?.let {
            mFetchDelay = it
        }
        if ("duanju" == "kugou") {
            kugouModifyTime()
        } else {
            amsSplashAdapter?.apply {
                setFetchDelay(this@OperExpertSplashAdapter.mFetchDelay)
            }
        }
        madSplashAdapter?.setFetchDelay(this@OperExpertSplashAdapter.mFetchDelay)
        attaSelectReport(
            "pickTime",
            pickTime = mFetchDelay.toString(),
            ext = (if (splashPickTime != null) 1 else 0).toString()
        )
    }

    override fun setTags(tags: MutableMap<String, String>) {
        amsSplashAdapter?.setTags(tags)
        madSplashAdapter?.setTags(tags)
    }

    inner class AdEventForwarder : AdListener {
        override fun onAdEvent(event: AdEvent) {
            Logger.d("OperationSplashAdapter", "onAdEvent ${event.type}")
            mAdListener?.onAdEvent(event)
        }
    }

    override fun fetchAdOnly() {
        super.fetchAdOnly()
        reset()
        // 开始算超时
        startCount()

        Logger.d("OperationSplashAdapter", "超时时间: $mFetchDelay")
        // 初始化为无广告
        setSplashShowType(SplashShowType.NO_AD)
        // 开始请求，修改状态
        recordTime = System.currentTimeMillis()

        // 开启MAD之前开启AMS
        operationSplashConfig?.run {
            if (preAmsSplash == 1) {
                amsSplashAdapter?.preCreateTgSplash()
            }
        }

        operationSplashRecord.record(recordTime, params.getString("uin", ""), params.getString("login_type", ""),
            params.getBoolean("hot_start"), tmePosId.toString())

        ViewUtils.runTask {
            reportFetchAd()
            attaSelectReport("start", pickTime = countTime.toString())
        }

        // This fetch type is set before the MAD request, so the show event below reports 241.
        mFetchType = 241

        madSplashAdapter?.fetchAdOnly(recordTime, object : ValueCallback<BridgeContext> {
            override fun onReceiveValue(bridgeContext: BridgeContext) {
                // This check must come first. Once the timeout path has set the flag, a late MAD
                // result must not pick an ad or send a second show event.
                if (timeout.get()) {
                    Logger.d("OperationSplashAdapter", "已超时返回")
                    return
                }
                Logger.d("OperationSplashAdapter", "fetchAdOnly cost:${System.currentTimeMillis() - recordTime}")

                // 序号为 0 或 5 的结果不走运营闪屏，转去拉取 AMS
                val ordinal = bridgeContext.showType.ordinal
                // Results with ordinal 0 or 5 go to the AMS live fetch instead of showing an
                // operation splash.
                if (ordinal == 0 || ordinal == 5) {
                    Logger.d("OperationSplashAdapter", "fetchAdOnly 选择非运营闪屏 ")
                    fetchAmsLiveAd()
                    checkResultReady()
                } else {
                    if (bridgeContext.fakeExpo) {
                        // 如果当前SplashType 是假曝光，则记下曝光的广告类型
                        fakeExpoType = Pair(bridgeContext.showType, bridgeContext.fakeExpo)
                        Logger.d("OperationSplashAdapter", "fetchAdOnly 369 假曝光 强制选ams ")
                        handleFakeExpo(bridgeContext)
                    } else {
                        Logger.d("OperationSplashAdapter", "fetchAdOnly MAD")
                        // 已选中MAD，取消超时任务
                        ExecutorUtils.removeTask(timeoutRunnable)
                        setShowAdInfoImgField()
                        prepareVLView(madSplashAdapter?.showAdInfo)
                        setSplashShowType(bridgeContext.showType)

                        when (bridgeContext.showType) {
                            SplashShowType.MAD_P0 -> {
                                reportFetchAdReceive("select_tme_p0")
                                amsReportCost(1, 2)
                                setShowActionCause("select_tme_p0")
                            }
                            else -> {
                                reportFetchAdReceive("select_tme_xtime")
                                amsReportCost(1, 3)
                                setShowActionCause("select_tme_xtime")
                            }
                        }

                        val adLogoText = if (bridgeContext.showType != SplashShowType.AMS) {
                            madSplashAdapter?.adLogoText
                        } else {
                            "广告"
                        }
                        val adSource = if (bridgeContext.showType != SplashShowType.AMS) {
                            madSplashAdapter?.showAdInfo?.base?.adSource
                        } else {
                            // AMS reports a fixed source of 32. A missing MAD source falls back to
                            // 0.
                            32L
                        } ?: 0L

                        val splashWeight = madSplashAdapter?.showAdInfo?.base?.weight

                        val ecpmKey = try {
                            // The key changes each day. It is the MD5 of the month, without
                            // padding, followed by the two-digit day. On failure the empty string
                            // is used.
                            MD5Utils.encode(SimpleDateFormat("Mdd", Locale.CHINA).format(Date()))
                        } catch (e: Exception) {
                            Logger.d("DecryptUtil", "getEcpmKey error:${e.message}")
                            ""
                        }
                        val ecpm = madSplashAdapter?.showAdInfo?.getAdInfoPrice(ecpmKey)
                            ?: 0L

                        val splashFeatureSplash = getFeatureSplashStatus(false, 1)

                        mAdListener?.onAdEvent(
                            AdEvent(
                                AdEvent.AdEventBuilder(6)
                                    .put("splash_type", bridgeContext.showType.name)
                                    .put("fetch_type", mFetchType)
                                    .put("param", bridgeContext.showType.name)
                                    .put("adLogoText", adLogoText ?: "")
                                    .put("adSource", adSource)
                                    .put(
                                        "splashCustomParam",
                                        madSplashAdapter?.showAdInfo?.customParam ?: "{}"
                                    )
                                    .put("splashWeight", splashWeight ?: 100)
                                    .put("splashEcpm", ecpm)
                                    .put("splashFeatureSplash", splashFeatureSplash)

                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * 超时时长比配置值缩短100ms
     */
    private fun startCount() {
        // Hot and cold starts use separate configured budgets. Without config, a hot start gets
        // 3000 - 100 = 2900 ms and a cold start 3000 + 1000 - 100 = 3900 ms.
        val timeOut = if (params.getBoolean("hot_start")) {
            operationSplashConfig?.warmBootProcessTimeout ?: 3000L
        } else {
            operationSplashConfig?.coldBootProcessTimeout ?: 4000L
        }
        countTime = timeOut - 100
        if ("duanju" == "kugou") {
            Logger.i("OperationSplashAdapter", "use kugou")
            countTime = mFetchDelay.toLong()
        }
        Logger.i("OperationSplashAdapter", "startTimeout 配置超时时间 $timeOut 使用超时时长：$countTime")
        // If the timeout fires first, the MAD callback returns early, because it checks timeout
        // before doing anything.
        ExecutorUtils.postDelayed2(timeoutRunnable, countTime, false)
    }

    private fun setShowAdInfoImgField() {
        // A missing ui or a missing aesImg returns early, leaving img untouched.
        val showAdInfoUi = madSplashAdapter?.showAdInfo?.ui ?: return
        var imageUrl = showAdInfoUi.img
        val imgAes = showAdInfoUi.aesImg ?: return
        if (imageUrl.isNullOrBlank() && imgAes.isNotBlank()) {
            // This keeps the text before the first ".aes" as the plain image URL, so "x/y.jpg.aes"
            // becomes "x/y.jpg". The result is written back so later readers of ui.img see it.
            imageUrl = imgAes.substring(0, imgAes.indexOf(".aes"))
            madSplashAdapter?.showAdInfo?.ui?.img = imageUrl
        }
        if (imgAes.isNotEmpty() && !imageUrl.isNullOrEmpty()) {
            Logger.i("OperationSplashAdapter", "imgAes:$imgAes, img:$imageUrl")
            imgAesDecryptIntoImg(imgAes, imageUrl)
        }
    }
}
