package com.norratra.ad.integration.web.apptask

import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * Callbacks from TMEAppDownloadTaskAD. onDownloadStatusChange gets the raw status number, and
 * onAdRewardFail uses code 10001 when the interval was not reached.
 */
interface TMEAppDownloadTaskAdListener {

    /**
     * 广告加载成功
     * @param adAsset AD
     */
    fun onAdLoad(adAsset: TMENativeAdAsset)

    /**
     * 广告加载失败
     * @param errorMsg msg
     */
    fun onAdLoadFail(errorMsg: String)

    /**
     * 下载状态变化回调
     * @param status status
     */
    fun onDownloadStatusChange(status: Int)

    /**
     * 达到打开参数，发放奖励回调
     * @param interval interval
     */
    fun onReward(interval: Long)

    /**
     * 打开异常
     * @param interval interval
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    fun onAdRewardFail(interval: Long, errorCode: Int, errorMsg: String)
}
