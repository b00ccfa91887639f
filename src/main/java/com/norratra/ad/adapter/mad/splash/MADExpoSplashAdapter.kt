/*
 * Selects operation splash ads and fetches live ones for a splash placement. fetchAdOnly reads
 * member level, uin, login type and hot start from params, runs the synchronized request off the
 * main thread and turns the selection callback into an AdShowResult. fetchDefaultAd asks
 * OperationSplashManager for a local fallback ad. fetchLive schedules a LiveFetchTask whose
 * listener calls back into handleLive. updateShowAdInfo is the shared step that stores the chosen
 * ad in adInfo before initPlayTrackHandler runs.
 */
package com.norratra.ad.adapter.mad.splash

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.adload.api.AdSelectCallback
import com.norratra.ad.common.data.splash.AdShowResult
import com.norratra.ad.core.constant.SplashShowType
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.executor.ExecutorType
import com.norratra.ad.executor.ExecutorUtils
import com.norratra.ad.log.Logger2
import com.norratra.ad.env.report.ActionReport
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.operation.splash.OperationSplashManager
import com.norratra.ad.operation.splash.filter.AdFilterChecker
import com.norratra.ad.splash.cache.SplashMaterialManager
import com.norratra.ad.operation.loader.OperationSplashAdLoader
import com.norratra.ad.init.Params
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.MAdResponse

class MADExpoSplashAdapter(context: Context, entry: AdNetworkEntry, params: Params) :
        MADBaseSplashAdapter(context, entry, params) {

    companion object {
        const val TAG: String = "MADSplashAdapter"
    }

    /**
     * Holds the first ad of the latest live response, or null when that response had none;
     * volatile so a write from the thread delivering the live result is visible to other threads.
     */
    @JvmField
    @Volatile
    var liveAd: AdInfo? = null

    private fun fetchAdOnly(
        memberLevel: Int,
        uin: String,
        loginType: String,
        recordTime: Long?,
        isHotStart: Boolean?,
        callback: AdSelectCallback
    ) {
        // Long?.toString() yields the string "null" when recordTime is null; select is set and
        // alreadyDismiss cleared before the request starts.
        this.recordTime = recordTime.toString()
        this.select = true
        this.alreadyDismiss = false
        // Calls made on the main thread are reposted to the AD_REQ executor, so on that path the
        // callback fires later on another thread; from a worker thread getAd runs inline.
        if (ExecutorUtils.isMainThread()) {
            Logger2.warn(TAG, "fetchAdOnly need in child thread")
            ExecutorUtils.execute2(ExecutorType.AD_REQ, Runnable {
                getAd(memberLevel, uin, loginType, recordTime, isHotStart, callback)
            })
        } else {
            getAd(memberLevel, uin, loginType, recordTime, isHotStart, callback)
        }
    }

    /**
     * Synchronized on the adapter instance, so overlapping fetches run their requests one at a
     * time.
     */
    @Synchronized
    private fun getAd(
        memberLevel: Int,
        uin: String,
        loginType: String,
        recordTime: Long?,
        isHotStart: Boolean?,
        callback: AdSelectCallback
    ) {
        try {
            // When skip_operate_splash_switch is true, or any step throws, onSelect(true) is
            // reported, which the fetchAdOnly override maps to NO_SELECT_MAD. Otherwise the
            // placement's material cache is initialised before the request.
            if (!params.getBoolean("skip_operate_splash_switch", false)) {
                SplashMaterialManager.initCache(adnEntry.placementId)
                OperationSplashManager.requestSplashAd(
                        memberLevel, uin, loginType, recordTime, isHotStart, adnEntry.placementId, callback)
            } else {
                callback.onSelect(true)
            }
        } catch (t: Throwable) {
            callback.onSelect(true)
            Logger2.errorWithThrowable(TAG, "getAd error", t)
        }
    }

    fun handleLive(adInfoResponse: MAdResponse?, callback: ValueCallback<MADBaseSplashAdapter.SplashResult>) {
        // Only the first ad is kept; a null response, a missing list or an empty list leaves
        // liveAd null.
        liveAd = adInfoResponse?.adList?.getOrNull(0)
        val url = liveAd?.resourceUrl ?: ""
        // The ad list is passed on only when that first ad exists and has a non-empty resourceUrl;
        // both branches pass true and forward reqProtocol and disableFeatureSplash.
        callback.onReceiveValue(if (liveAd != null && url.isNotEmpty()) {
            Logger2.debug(TAG, "handleLive url:$url")
            MADBaseSplashAdapter.SplashResult(
                    adInfoResponse?.adList,
                    true,
                    adInfoResponse?.reqProtocol,
                    disableFeatureSplash = adInfoResponse?.disableFeatureSplash)
        } else {
            Logger2.error(TAG, "handleLive url not exist")
            MADBaseSplashAdapter.SplashResult(null,
                    true,
                    adInfoResponse?.reqProtocol,
                    disableFeatureSplash = adInfoResponse?.disableFeatureSplash)
        })
    }

    private fun isLiveValid(liveAd: AdInfo?, url: String): Boolean {
        return FileUtils2.isFileExists(FileUtils2.getOperationFilePath(url))
                && AdFilterChecker.check(liveAd)
                && !liveAd?.report?.ticket.isNullOrEmpty()
                && liveAd?.base?.clType == 1
    }

    override fun actionClick(clickPos: Int) {
        Logger2.info(TAG, "actionClick")
        super.actionClick(clickPos)
    }

    override fun actionClose() {
        Logger2.info(TAG, "actionClose")
        super.actionClose()
    }

    override fun fetchAdOnly(recordTime: Long, callback: ValueCallback<AdShowResult>) {
        fetchAdOnly(params.getInt("member_level", 0),
                params.getString("uin", ""),
                params.getString("login_type", ""),
                recordTime,
                params.getBoolean("hot_start"),
                object : AdSelectCallback {
                    override fun onSelect(showAMS: Boolean, adInfo: AdInfo?, errorMsg: String, isSync: Boolean, isTimeout: Boolean) {
                        Logger2.debug(TAG, " 选单成功返回数据 showAMS:$showAMS  ${adInfo?.base?.cl} ${adInfo?.ui?.txt}")
                        // showAMS takes precedence over any adInfo; when showAMS is false and
                        // there is no ad, the result is NO_AD.
                        if (showAMS) {
                            callback.onReceiveValue(AdShowResult(SplashShowType.NO_SELECT_MAD, false))
                        } else if (adInfo != null) {
                            updateShowAdInfo(adInfo)
                            // Reads the field just set by updateShowAdInfo: priority 0 gives
                            // MAD_P0, and any other or missing priority gives MAD_OTHER. fakeExpo
                            // equal to 1 sets the AdShowResult flag.
                            val showType = if (this@MADExpoSplashAdapter.adInfo?.base?.priority == 0)
                                SplashShowType.MAD_P0
                            else SplashShowType.MAD_OTHER
                            val isFakeExpo = adInfo.base?.fakeExpo == 1
                            callback.onReceiveValue(AdShowResult(showType, isFakeExpo))
                            // The play tracker is initialised only after the callback has received
                            // the show type.
                            initPlayTrackHandler()
                        } else callback.onReceiveValue(AdShowResult(SplashShowType.NO_AD, false))
                    }
                })
    }

    override fun getShowAdInfo(): AdInfo? = this.adInfo

    /**
     * 只获取运营类闪屏（用于展示本地选单)
     */
    override fun fetchDefaultAd(needTopEcpm: Boolean, amsKey: String): AdInfo? {
        // Passes config and record from the base adapter; a null fallback returns null without
        // changing adInfo.
        val defaultAd = OperationSplashManager.getDefaultOperationAd(needTopEcpm, amsKey,
                params.getInt("member_level", 0), adnEntry.placementId, config, record)
        Logger2.debug(TAG, "fetchDefaultAd 更新为兜底素材 adId:${defaultAd?.base?.cl}")
        if (defaultAd == null) {
            Logger2.debug(TAG, "fetchDefaultAd 兜底广告为空")
            return null
        }
        updateShowAdInfo(defaultAd)
        if (adInfo == null) {
            Logger2.debug(TAG, "fetchDefaultAd 转换失败为空")
            return null
        }
        initPlayTrackHandler()
        return defaultAd
    }

    /**
     * 只获取实时闪屏
     */
    override fun fetchLive(callback: ValueCallback<MADBaseSplashAdapter.SplashResult>, reportBean: ActionReport, startTime: Long) {
        val adRequest = OperationSplashAdLoader()
        Logger2.debug(TAG, "fetchLive")
        // Both flags are read once here and travel with the task to LiveFetchResultListener, where
        // they choose the failure label.
        val byPb = params.getBoolean("requestAdByPb")
        val gzip = params.getBoolean("requestAdGzip")
        ExecutorUtils.execute2(ExecutorType.AD_REQ,
                LiveFetchTask(this, adRequest, reportBean, callback, byPb, gzip, startTime))
    }

    override fun reportExpose(isStrict: Boolean) {
        Logger2.info(TAG, "reportExpose $isStrict")
        super.reportExpose(isStrict)
    }

    override fun showCustomSplash() {
        Logger2.info(TAG, "showCustomSplash")
        super.showCustomSplash()
    }

    override fun updateShowAdInfo(adInfo: AdInfo?) {
        // A null argument is ignored and the previous adInfo stays in place. autoGainAudioFocus
        // follows the placement's autoGainFocus setting and is false when no config exists.
        if (adInfo != null) {
            this.adInfo = adInfo
            val posConfig = PosConfigManager.getPosConfig(adnEntry.placementId, false)
            this.adInfo?.autoGainAudioFocus = posConfig?.autoGainFocus ?: false
        }
    }

}
