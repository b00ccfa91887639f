package com.norratra.ad.adapter.madams.splash

import com.google.gson.reflect.TypeToken
import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.log.Logger2
import com.norratra.ad.util.CryptoUtils
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.GsonUtils
import com.norratra.ad.util.Md5Utils2
import com.norratra.ad.common.ui.util.ViewUtils
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.report.model.MadReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class OperExpertSplashAdapter : OperBaseSplashAdapter() {
    /**
     * 广告结果
     */
    @JvmField
    val resultMap = ConcurrentHashMap<String, Boolean?>()
    /**
     * 直投&实时
     */
    @JvmField
    var liveDefault: AdInfo? = null
    @JvmField
    var liveInfo: AdInfo? = null
    @JvmField
    var defaultInfo: AdInfo? = null
    @JvmField
    var liveFailCode: Int? = null
    @JvmField
    var amsWeight: Int? = null
    @JvmField
    var amsPrice: Long? = null
    @JvmField
    var madWeight: Int? = null
    @JvmField
    var madPrice: Long? = null
    @Volatile
    @JvmField
    var fakeExpoType: Pair<SplashShowType, Boolean>? = null

    /**
     * 处理直投+实时+ams的情况
     */
    private fun handleSplashWeightSort(): SplashShowType {
        var splashShowType: SplashShowType
        val showAd: AdInfo?
        if (resultMap["live"] == true) {
            // A local ad is used without checking for downloaded files.
            if (liveInfo?.base?.isLocalAd == 1) {
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 使用新单比价")
                splashShowType = SplashShowType.LIVE
                showAd = liveInfo
            } else {
                // 实时素材或aes图是否已在本地
                val isDownloaded = liveInfo?.let {
                    // Either the resource file or the AES image being on disk counts as
                    // downloaded. A missing URL is checked as an empty path.
                    FileUtils2.isFileExists(FileUtils2.getOperationFilePath(it.resourceUrl ?: "")) ||
                        FileUtils2.isFileExists(FileUtils2.getOperationFilePath(liveInfo?.ui?.aesImg ?: ""))
                } ?: false
                if (isDownloaded) {
                    Logger2.info("OperationSplashAdapter", "handleSplashWeightSort 有实时且下载完成")
                    splashShowType = SplashShowType.LIVE
                    showAd = liveInfo
                } else {
                    Logger2.info("OperationSplashAdapter", "handleSplashWeightSort 没有要新下载的素材")
                    if (liveDefault?.base?.isLocalAd == 1) {
                        Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 有实时本地" + liveDefault?.base?.cl)
                        splashShowType = SplashShowType.LIVE
                        showAd = liveDefault
                    } else {
                        Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 没有实时本地 不用兜底")
                        splashShowType = SplashShowType.NO_AD
                        showAd = null
                    }
                }
            }
        } else {
            // Only these two fail codes fall back to defaultInfo. Any other failure shows nothing
            // from MAD.
            if (liveFailCode == 4001108 || liveFailCode == 4001302) {
                // 实时选单无返回或超时，使用默认广告
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 实时选单无返回或超时 $liveFailCode")
                splashShowType = SplashShowType.MAD_OTHER
                showAd = defaultInfo
            } else {
                Logger2.info("OperationSplashAdapter", "非空包 不用兜底 $liveFailCode")
                splashShowType = SplashShowType.NO_AD
                showAd = null
            }
        }
        // The MAD adapter gets showAd before the AMS comparison, so it receives it even when AMS
        // wins.
        madSplashAdapter?.updateShowAdInfo(showAd)
        reportAttaCompare("sortAd", showAd?.base?.adSource?.toString(), showAd?.base?.weight ?: 100, showAd?.base?.cl)
        // With no MAD ad, the weight defaults to 100, the same default the sortAd report uses.
        val adWeight = showAd?.base?.weight ?: 100
        val amsWeight = getAmsWeight()
        // The key comes from AMS data first. If it is empty, it falls back to the MD5 of the
        // current month and day in "Mdd" form, e.g. 5 March gives "305". If formatting fails, the
        // key stays "".
        var ecpmKey = getAmsPkData()?.second ?: ""
        val amsPriceText = getAmsPkData()?.third ?: ""
        // A price that fails to decrypt or is not numeric counts as 0.
        val amsPriceValue = CryptoUtils.decrypt(amsPriceText).toLongOrNull() ?: 0L
        if (ecpmKey.isEmpty()) {
            ecpmKey = try {
                Md5Utils2.encode(SimpleDateFormat("Mdd", Locale.CHINA).format(Date()))
            } catch (e: Exception) {
                Logger2.debug("DecryptUtil", "getEcpmKey error:" + e.message)
                ""
            }
        }
        val showAdPrice = showAd?.getAdInfoPrice(ecpmKey) ?: 0L
        this.madWeight = adWeight
        this.amsWeight = amsWeight
        amsPrice = amsPriceValue
        madPrice = showAdPrice
        // When AMS has nothing, the LIVE or MAD_OTHER type chosen above is kept unless showAd is
        // null.
        if (resultMap["ams"] != true) {
            Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort AMS 无广告")
            showActionCause = "select_sort_no_ams"
            if (showAd == null) {
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort AMS MAD 无广告")
                splashShowType = SplashShowType.NO_AD
            } else {
                reportAttaCompare("sortHigh", showAd.base?.adSource?.toString(), cl = showAd.base?.cl)
            }
        } else if (showAd == null) {
            Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 中台闪屏为空， 使用ams闪屏")
            reportAttaCompare("sortHigh", "32", cl = amsSplashAdapter?.splashOrder?.cl)
            splashShowType = SplashShowType.AMS
        } else {
            Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort AMS 比权重")
            splashShowType = compareWeight(showAd, splashShowType, adWeight, amsWeight, showAdPrice, amsPriceValue)
        }
        // Runs after the AMS comparison so it can override any LIVE or MAD_OTHER result. A
        // fake-exposure ad is only recorded in fakeExpoType, and the screen falls back to AMS if
        // AMS filled, otherwise to NO_AD.
        if (splashShowType == SplashShowType.MAD_OTHER || splashShowType == SplashShowType.LIVE) {
            if (showAd?.base?.fakeExpo == 1) {
                Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 假曝光！$splashShowType")
                fakeExpoType = Pair(splashShowType, true)
                if (resultMap["ams"] == true) {
                    splashShowType = SplashShowType.AMS
                    reportAttaCompare("sortHighUseAms", "32", cl = amsSplashAdapter?.splashOrder?.cl)
                } else {
                    splashShowType = SplashShowType.NO_AD
                }
            }
        }
        // The select event is reported only when something will be shown.
        if (splashShowType != SplashShowType.NO_AD) {
            MadReportManager.reportEvent(
                "select",
                tmePosId,
                params.getString("uin", ""),
                params.getString("qimei"),
                params.getString("qimei_version"),
                "select_ad",
                hotStart = params.getBoolean("hot_start")
            )
        }
        Logger2.debug("OperationSplashAdapter", "handleSplashWeightSort 最终结果$splashShowType")
        return splashShowType
    }

    /**
     * aes图存在且原图不存在时，提交解密任务
     */
    private fun imgAesDecryptIntoImg(imgAesUrl: String, imgUrl: String): Boolean {
        val imgAesPath = FileUtils2.getOperationFilePath(imgAesUrl)
        val imgPath = FileUtils2.getOperationFilePath(imgUrl)
        // An empty AES path is treated as absent rather than checked on disk.
        val aesFileExist = imgAesPath.isNotEmpty() && FileUtils2.isFileExists(imgAesPath)
        val imgFileExist = FileUtils2.isFileExists(imgPath)
        Logger2.info("OperationSplashAdapter", "imgAesDecryptIntoImg, imgAesFileExist:$aesFileExist,imgFileExist:$imgFileExist")
        // Returns true once decryption is queued, not when it finishes.
        if (aesFileExist && !imgFileExist) {
            ViewUtils.post(ImgAesDecryptTask(imgAesPath, imgPath, imgUrl))
            return true
        }
        return false
    }

    /**
     * ams是否预览单
     */
    private fun isAmsPreview(): Boolean {
        val isAmsPreview = amsSplashAdapter?.splashOrder?.isRealPreViewOrder
        Logger2.debug("OperationSplashAdapter", "handleSplashResult 1、ams预览：$isAmsPreview ")
        // Each true result also sends the preview reports, so call this once per selection.
        if (isAmsPreview == true) {
            attaSelectReport("amsPreview")
            reportFetchAdReceive("select_ams_preview")
            amsReportCost(2, 1)
            return true
        }
        return false
    }

    /**
     * ams是否占量
     */
    private fun isAmsQuantity(): Boolean {
        val amsModel = getAmsPkData()
        val typeAmsSeat = amsModel?.first
        // Only seat types "2" and "3" count. Each call repeats the reports below.
        val isAmsPokeQuantity = (typeAmsSeat == "2" || typeAmsSeat == "3")
        if (isAmsPokeQuantity) {
            Logger2.debug("OperationSplashAdapter", "handleSplashResult 2、ams保量：$isAmsPokeQuantity ")
            attaSelectReport("amsHigh")
            reportFetchAdReceive("select_ams_priority")
            amsReportCost(2, 2)
        }
        return isAmsPokeQuantity
    }

    /**
     * 按冷/热启动配置的缩减时间修改 ams fetchDelay
     */
    private fun kugouModifyTime() {
        val isHotStart = params.getBoolean("hot_start")
        val reduce: Int = if (isHotStart) {
            operationSplashConfig?.let {
                it.configStore.getInt(
                    it.keyPrefix() + "hotStartAmsReducesTime",
                    0
                )
            } ?: 0
        } else {
            operationSplashConfig?.let {
                it.configStore.getInt(
                    it.keyPrefix() + "coldStartAmsReducesTime",
                    0
                )
            } ?: 0
        }
        // If the configured reduction would make the delay zero or negative, the unreduced delay
        // is kept. For example, 3000 - 500 sets 2500, while 3000 - 3000 keeps 3000. A negative
        // config value lengthens the delay.
        val factTime: Int = mFetchDelay - reduce

        if (factTime > 0) {
            amsSplashAdapter?.fetchDelay = factTime
        } else {
            amsSplashAdapter?.fetchDelay = mFetchDelay
        }
    }

    /**
     * 将时间段配置字符串解析为数组
     */
    private fun parseSplashPickTime(tag: String?): Array<Array<IntArray>>? {
        // A null tag yields null. Any parse error is logged and also yields null.
        tag ?: return null
        return try {
            val splashPickTimeTypeToken = object : TypeToken<Array<Array<IntArray?>?>?>() {}
            GsonUtils
                .fromJson<Array<Array<IntArray>>>(
                    tag,
                    splashPickTimeTypeToken.type
                )
        } catch (e: Throwable) {
            Logger2.errorWithThrowable("OperationSplashAdapter", "parseSplashPickTime error", e)
            null
        }
    }

    /**
     * 直投回包
     */
    fun postResultLive(result: MADBaseSplashAdapter.SplashResult) {
        Logger2.debug("OperationSplashAdapter", "postResultLive ")
        val adData = result.infos?.getOrNull(0)
        // An empty or null info list counts as no live ad.
        resultMap["live"] = adData != null
        // Once set to 242, the fetch type is never overwritten here. Otherwise it reflects whether
        // this result is real-time.
        mFetchType =
            if (mFetchType == 242) mFetchType else if (result.isRealTime) 243 else 241
        liveFailCode = result.failCode
        // A feature splash ends selection immediately. checkResultReady is skipped, so no AMS or
        // default comparison happens.
        if (params.getInt("has_feature_splash") == 1 && result.featureCode == 0) {
            Logger2.warn("OperationSplashAdapter", "展示特性闪屏,不再进行其他选单")
            postSplashResult(result.failCode == 4001302, true)
        } else {
            prepareVLView(selectLiveInfo())
            checkResultReady()
        }
    }

}
