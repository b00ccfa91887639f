package com.norratra.ad.adapter.madams.splash

import android.text.TextUtils
import android.webkit.ValueCallback
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.base.util.md5
import com.norratra.ad.cache.SplashCache
import com.norratra.ad.c.d.splash.LiveAdValueCallback
import com.norratra.ad.c.d.frequency.FrequencyManager
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.domain.DomainManager
import com.norratra.ad.download.DownloadManager
import com.norratra.ad.download2.DownloadTask
import com.norratra.ad.operation.splash.SplashShowChecker
import com.norratra.ad.init.AdListener
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class OperExpertSplashAdapter : OperBaseSplashAdapter() {

    companion object {
        private const val TAG = "OperationSplashAdapter"
    }

    /** 各渠道（ams、mad、live）的拉取结果 */
    val resultMap: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    var liveInfo: AdInfo? = null


    private fun download(liveAdInfo: AdInfo?, d: ValueCallback<Boolean>) {

        var downOutTime = false

        var ref: Boolean? = null

        // 下载超时
        val timeOut = Runnable {
            downOutTime = true
            Logger2.debug(TAG, "handleSplashWeightSort 下载失败 已超时")
            reportAttaCompare(
                    "downTimeOut", liveInfo?.base?.adSource?.toString(),
                liveInfo?.base?.weight ?: 100, liveInfo?.base?.cl
            )
            d.onReceiveValue(false)
        }

        if (liveAdInfo?.resourceUrl.isNullOrEmpty()) {
            Logger2.debug(TAG, "handleSplashWeightSort 下载地址为空")
            d.onReceiveValue(false)
            return
        }

        // 收集需要下载的视频、图片地址
        val loadUrls = ArrayList<String>()

        //视频
        if (liveAdInfo?.ui?.video?.isNotEmpty() == true) {
            loadUrls.add(liveAdInfo?.ui?.video ?: "")
        }

        //图片
        val img = liveAdInfo?.ui?.img
        if (img != null && img.isNotEmpty()) {
            //图片加密 免下载逻辑
            val aesImg = liveAdInfo?.ui?.aesImg
            // The image is queued only when an encrypted copy is present and could not be
            // decrypted into it.
            if (aesImg != null && !imgAesDecryptIntoImg(aesImg, img)) {
                loadUrls.add(liveAdInfo?.ui?.img ?: "")
            }
        } else if (liveAdInfo?.ui?.video?.isNotEmpty() == true) {
            Logger2.debug(TAG, "handleSplashWeightSort 视频广告图片下载地址为空")
            d.onReceiveValue(false)
            return
        }

        //多图
        val imgS = liveAdInfo?.ui?.imgS?.split("|")
        if (imgS != null) {
            for (s in imgS) {
                if (!TextUtils.isEmpty(s)) {
                    loadUrls.add(s)
                }
            }
        }

        //视频地址列表
        val videoUrls = liveAdInfo?.ui?.videoUrls
        if (videoUrls != null) {
            for (s in videoUrls) {
                if (!TextUtils.isEmpty(s)) {
                    loadUrls.add(s ?: "")
                }
            }
        }
        //广告主logo
        if (!TextUtils.isEmpty(liveAdInfo?.ui?.corporateLogo)) {
            loadUrls.add(liveAdInfo?.ui?.corporateLogo ?: "")
        }

        //闪屏资源
        val splashResources = liveAdInfo?.base?.splashResources?.split("|")
        if (splashResources != null) {
            for (s in splashResources) {
                if (!TextUtils.isEmpty(s)) {
                    loadUrls.add(s)
                }
            }
        }

        val downloadTasks = ArrayList<DownloadTask>()
        // 剩余可用下载时间
        val diff = mFetchDelay - (System.currentTimeMillis() - recordTime) - 200

        Logger2.debug(TAG, "handleSplashWeightSort 是新广告，需要下载剩余时间 :$diff ")

        // Too little time is left to download anything. With 2650 ms elapsed in the example above,
        // diff is 150, so the download is skipped.
        if (diff < 200) {
            Logger2.debug(TAG, "handleSplashWeightSort skip download ")
            reportAttaCompare("downFail", liveInfo?.base?.adSource?.toString(),
                liveInfo?.base?.weight ?: 100, liveInfo?.base?.cl)
            d.onReceiveValue(false)
            return
        }
        val posConfig = PosConfigManager.getPosConfig(entry.tmePosId, false)
        // The position's multiNetworkEnable value is passed as the concurrent download limit; it
        // is 0 when no config is found.
        val multiFileConcurrentDownloadLimitNum = posConfig?.multiNetworkEnable ?: 0
        Logger2.debug(TAG, "handleSplashWeightSort, multiNetworkEnable = $multiFileConcurrentDownloadLimitNum")
        for (url in loadUrls) {
            if (url.isNotEmpty()) {
                if (FileUtils2.isFileExists(FileUtils2.getOperationFilePath(url))) {
                    Logger2.info(TAG, "handleSplashWeightSort 是新广告，文件存在不需要下载$url")
                    // 之前没有需要下载的文件时置为true
                    if (ref != false) {
                        ref = true
                    }
                } else {
                    Logger2.info(TAG, "handleSplashWeightSort 是新广告，需要下载$url")
                    //文件夹
                    val file = File(FileUtils2.getVideoCacheDir())
                    val cacheName = md5(url)
                    downloadTasks.add(DownloadTask(file, cacheName, url, true, 0.0, 0L, true, 102400L, 0L, 0L, false, null,
                        0L, 0, 0, false, false, multiFileConcurrentDownloadLimitNum))
                    ref = false
                }
            }
        }

        // Succeed at once when every file already exists or nothing was collected. ref stays null
        // when only empty URLs were seen, so that case still goes to the enqueue branch.
        if (ref == true || loadUrls.size == 0) {
            //已经下载过了
            Logger2.info(TAG, "handleSplashWeightSort 是新广告，全部文件存在不需要下载")
            d.onReceiveValue(true)
            return
        } else {
            DownloadManager.getInstance(TmeAdsCore.context).enqueue(downloadTasks, object : ValueCallback<Any?> {
                override fun onReceiveValue(value: Any?) {
                    // A null result counts as a failed download.
                    val downFinish = value as Boolean?
                    if (downOutTime) {
                        Logger2.info(TAG, "handleSplashWeightSort 下载已超时 不需要上报")
                    } else {
                        // Cancel the pending timeout so that it cannot fire after this result has
                        // been delivered.
                        ExecutorUtils.removeTask(timeOut)
                        ref = downFinish == true
                        if (downFinish == true) {
                            val diff = mFetchDelay - (System.currentTimeMillis() - recordTime) - 200
                            Logger2.debug(TAG, "handleSplashWeightSort 下载完成 剩余时间" + diff)

                            reportAttaCompare("downSucc",
                                liveInfo?.base?.adSource?.toString(),
                                liveInfo?.base?.weight ?: 100,
                                liveInfo?.base?.cl
                            )
                        } else {
                            Logger2.info(TAG, "handleSplashWeightSort 下载失败")
                            reportAttaCompare("downFail",
                                liveInfo?.base?.adSource?.toString(),
                                liveInfo?.base?.weight ?: 100,
                                liveInfo?.base?.cl)
                        }
                        d.onReceiveValue(ref)
                    }
                }
            }

            )
            //超时兜底
            ExecutorUtils.postDelayed(timeOut, diff, false)

            return
        }
    }

    @Volatile
    var fakeExpoType: Pair<SplashShowType, Boolean>? = null

    private fun fetchAmsAd() {
        amsSplashAdapter?.run {
            // The fetch type is set before fetchAdOnly runs.
            this@OperExpertSplashAdapter.mFetchType = 242
            fetchAdOnly()
        }
        // extParams is "1" only when preAmsSplash is 1.
        attaSelectReport("amsStart",
            extParams = if (operationSplashConfig?.preAmsSplash == 1) "1" else "0")
    }

    private fun fetchAmsLiveAd() {
        if (operationSplashConfig == null) {
            Logger2.error(TAG, "fetchAmsLiveAd not init return")
            return
        }
        operationSplashConfig?.run {
            val memberId = params.getInt("member_level", 0)
            val splashCache = SplashCache
            splashCache.prepare(params, this)
            val splashChecker = SplashShowChecker
            if (splashChecker.canShow(true, memberId, this, operationSplashRecord)) {
                // A frequency block records ams as failed without sending any request.
                if (splashCache.isBlocked(false, this, params, memberId)) {
                    Logger2.warn(TAG, "block by frequency, not request")
                    resultMap["ams"] = false
                } else {
                    FrequencyManager.setSplashReward(params, this)
                    fetchAmsAd()
                    amsReportCost(1, 1)
                }
            } else {
                resultMap["ams"] = false
            }
            //开关 skipOperateSplashSwitch 跳过运营闪屏
            if (!params.getBoolean("skip_operate_splash_switch", false)
                && splashChecker.canShow(false, memberId, this, operationSplashRecord)) {
                // Read the volatile field once so the null check and .second see the same pair.
                val fakeExpoType = this@OperExpertSplashAdapter.fakeExpoType
                // Live and MAD are fetched only when no fake exposure is pending with its flag
                // set. The early return leaves their resultMap entries to those fetches.
                if (fakeExpoType == null || !fakeExpoType.second) {
                    fetchLiveAd()
                    fetchMadDefault()
                    return
                }
            }
            // Live and MAD were not requested, so they are recorded as failed.
            resultMap["mad"] = false
            resultMap["live"] = false
        }
    }

    private fun fetchLiveAd() {
        checkRequestPb()
        val action = getRequestSubAction()
        //SelectReport 请求协议取自广告位配置
        val localPosConfig: PosConfigBean? = PosConfigManager.getPosConfig(adnEntry.tmePosId, false)
        val posConfigProtocol = localPosConfig?.requestAdByQuic ?: 0
        val actionReport = attaSelectReport(action = action, reqProtocol = posConfigProtocol.toLong())

        // QUIC is reported only when requestAdByQuic is 1; any other value, including a missing
        // config, counts as HTTP.
        DomainManager.reportDomainUse(
            if (actionReport.reqProtocol == 1L) DomainManager.Protocol.QUIC else DomainManager.Protocol.HTTP,
            "select"
        )
        madSplashAdapter?.run {
            // The report bean is put into params before fetchLive is called.
            params.put("key_splash_report_bean", actionReport)
            fetchLive(object : ValueCallback<MADBaseSplashAdapter.SplashResult> {
                override fun onReceiveValue(result: MADBaseSplashAdapter.SplashResult?) {
                    // Results that arrive after the overall timeout are dropped. Otherwise a null
                    // result throws on the !! below.
                    if (this@OperExpertSplashAdapter.timeout.get()) {
                        Logger2.debug(TAG, "fetchLive 已超时")
                    } else {
                        Logger2.debug(TAG, "fetchLive 拉到实时闪屏 使用权重 有效：$result")
                        handleLiveDspSplash(result!!, LiveAdValueCallback(this, result))
                    }
                }
            }, actionReport, this@OperExpertSplashAdapter.recordTime)
        }
    }

    inner class AdEventForwarder : AdListener {

        override fun onAdEvent(event: AdEvent) {
            Logger2.debug(TAG, "onAdEvent ${event.type}")
            // Events are dropped when no listener is set.
            mAdListener?.onAdEvent(event)
        }
    }
}
