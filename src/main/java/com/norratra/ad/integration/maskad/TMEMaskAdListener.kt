/*
 * Declares the callbacks a mask ad reports through: load, cache, error, show, click, close and
 * render results, plus playback events for the main video and the banner video. Only eight methods
 * are abstract: onAdLoad, onAdCache, onAdError, onADShow, onADClick, onCloseAd, onAdRenderSuccess
 * and onVideoCacheFailed. Every other method has an empty default body, so implementers override
 * it only when they need it.
 */
package com.norratra.ad.integration.maskad

import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset

interface TMEMaskAdListener {

    // load结果回调
    fun onAdLoad(adAsset: TMENativeAdAsset)

    // 缓存结果回调
    fun onAdCache()

    // 返回失败
    fun onAdError(error: AdError)

    // 遮罩展示
    fun onADShow(type: TMEMaskType)

    // 遮罩交互回调
    fun onADClick(type: TMEMaskType)

    // 遮罩关闭事件
    fun onCloseAd(type: TMEMaskType)

    /**
     * The default body does nothing, so a close raised by a click can go unhandled unless this is
     * overridden.
     */
    fun onAdClickClose(type: TMEMaskType){

    }

    // 遮罩渲染成功
    fun onAdRenderSuccess(type: TMEMaskType)

    /**
     * Unlike onVideoError, this has no default body and must be implemented.
     */
    fun onVideoCacheFailed(errorCode: Int, errorMsg: String)


    fun onVideoLoad() {
    }

    fun onVideoError(errorCode: Int, errorMsg: String) {
    }

    /**
     * 视频广告开始播放
     */
    fun onVideoAdStartPlay() {
    }

    /**
     * 视频播放完成
     */
    fun onVideoAdComplete() {
    }

    /**
     * 视频播放暂停
     */
    fun onVideoAdPaused() {
    }

    /**
     * 视频播放恢复
     */
    fun onVideoResume() {
    }

    /**
     * 广告视频播放进度
     */
    fun onProgressUpdate(current: Long, duration: Long) {
    }
    /**
     * 视频播放卡顿
     */
    fun onVideoPlayJank(){

    }

    /**
     * 广告视频播放音量变化
     */
    fun onMediaVolumeChanged(isMute:Boolean){

    }

    /**
     * The banner callbacks mirror the main video ones, except that onBannerProgressUpdate takes
     * Int values where onProgressUpdate takes Long.
     */
    fun onBannerVideoLoad() {
    }

    fun onBannerVideoError(errorCode: Int, errorMsg: String) {
    }

    /**
     * 视频广告开始播放
     */
    fun onBannerVideoAdStartPlay() {
    }

    /**
     * 视频播放完成
     */
    fun onBannerVideoAdComplete() {
    }

    /**
     * 视频播放暂停
     */
    fun onBannerVideoAdPaused() {
    }

    /**
     * 视频播放恢复
     */
    fun onBannerVideoResume() {
    }

    /**
     * 广告视频播放进度
     */
    fun onBannerProgressUpdate(current: Int, duration: Int) {
    }
    /**
     * 视频播放卡顿
     */
    fun onBannerVideoPlayJank(){

    }


}
