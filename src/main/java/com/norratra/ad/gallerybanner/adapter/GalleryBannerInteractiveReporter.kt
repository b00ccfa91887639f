/*
 * Turns banner events into GET requests to each child card's interactiveUrl, with the
 * __INTERACTIVE_TYPE__ placeholder replaced by a numeric event code. Exposure and video-start
 * reports are de-duplicated per child index through two maps. A child is reported once while it
 * stays in the visible range, and onExposeBanner clears both flags for children outside the range
 * so they can report again when next seen. Clicks and scrolls are reported every time, and network
 * results are only logged.
 */
package com.norratra.ad.gallerybanner.adapter

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.http.HttpClient
import com.norratra.ad.http.HttpErrorException
import com.norratra.ad.common.log.Logger
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import utils.StringUtils

/**
 * Banner子卡互动数据上报
 */
internal class GalleryBannerInteractiveReporter(
        private val bannerInfo: GalleryBannerInfo,
) : GalleryBannerListener {
    companion object {
        private const val TAG = "GalleryBannerInteractiveReporter"

        // 曝光
        const val INTERACTIVE_EXPOSE = 1
        // 点击
        const val INTERACTIVE_CLICK = 2
        // 手动轮播
        const val INTERACTIVE_MANUAL_SLIDER = 3
        // 自动轮播
        const val INTERACTIVE_AUTO_SLIDER = 4
        // 视频起播
        const val INTERACTIVE_VIDEO_START = 5
    }

    // 不同子卡的曝光标识
    private val exposeStates = HashMap<Int, Boolean>()

    // 不同子卡的起播标识
    private val playReported = HashMap<Int, Boolean>()

    /**
     * Maps an event code to a label that is used only in log lines. Unknown codes print with their
     * raw number.
     */
    fun interactiveTypeName(type: Int): String {
        return when(type){
            INTERACTIVE_EXPOSE -> "曝光"
            INTERACTIVE_CLICK -> "点击"
            INTERACTIVE_MANUAL_SLIDER -> "手动轮播"
            INTERACTIVE_AUTO_SLIDER -> "自动轮播"
            INTERACTIVE_VIDEO_START -> "视频起播"
            else -> "未知:$type"
        }
    }

    // 上报互动行为
    fun reportInteractive(position: Int, interactiveType: Int) {
        // Indices at or past the end are dropped before logging. A negative index is still logged,
        // but getOrNull then finds no child, so no request is sent.
        if (position >= bannerInfo.childInfo.size) {
            return
        }
        Logger.info(TAG, "reportAMS, position:$position, interactiveType:$interactiveType(${interactiveTypeName(interactiveType)})")
        // runCatching catches exceptions thrown while the request is built or handed to
        // HttpClient. Network errors arrive later through onFailure and are only logged.
        kotlin.runCatching {
            bannerInfo.childInfo.getOrNull(position)?.interactiveUrl?.let { url ->
                val reportUrl = StringUtils.replace(url, "__INTERACTIVE_TYPE__", interactiveType.toString(), true) ?: return
                HttpClient.getInstance().request(Request.Builder().withUrl(reportUrl).withMethod("GET").build(),
                        object : RequestTypeCallback<String> {
                            override fun onFailure(request: Request, error: HttpErrorException) {
                                Logger.info(TAG, "reportAMS, position:$position, type:(${interactiveTypeName(interactiveType)}) fail, error:$error")
                            }

                            override fun onRequestStart() {
                            }

                            override fun onResponse(request: Request, response: String) {
                                Logger.info(TAG, "reportAMS, position:$position, type:(${interactiveTypeName(interactiveType)}) success, response:$response")
                            }
                        })
            }
        }.onFailure {
            Logger.errorWithThrowable(TAG, "reportAMS, position:$position, type:(${interactiveTypeName(interactiveType)}) error", it)
        }
    }

    /**
     * Every click is reported, since unlike exposure and play there is no per-child flag.
     */
    override fun onClickBanner(position: Int) {
        // 点击子卡上报
        reportInteractive(position, INTERACTIVE_CLICK)
    }

    /**
     * Widget click, close, widget exposure and over-scroll send nothing from this reporter.
     */
    override fun onClickWidget() {
    }

    override fun onClickClose() {
    }

    override fun onExposeWidget() {
    }

    /**
     * Out-of-range indices are ignored. The flag set here is cleared only by onExposeBanner when
     * the child leaves the visible range, so replaying a card that stays visible reports nothing.
     */
    override fun onPlayedBanner(position: Int) {
        // 起播上报，一个展示周期内每个子卡只上报一次
        if (position >= 0 && position < bannerInfo.childInfo.size) {
            if (playReported[position] == true) {
                Logger.info(TAG, "onPlayedBanner, position:$position, 本次展示周期内已经上报过了，不再上报")
            } else {
                playReported[position] = true
                Logger.info(TAG, "onPlayedBanner, position:$position, 上报视频起播")
                reportInteractive(position, INTERACTIVE_VIDEO_START)
            }
        }
    }

    override fun onOverScroll() {
    }

    override fun onItemScroll(
            scrollFromFling: Boolean,
            directionRight: Boolean,
            beforeScrollFirstPosition: Int,
            beforeScrollLastPosition: Int,
            afterScrollFirstPosition: Int,
            afterScrollLastPosition: Int
    ) {
        // Only the range after the scroll is checked, while the reported index comes from the
        // range before it. For example, a right scroll from 2..3 reports child 2 and a left one
        // reports child 3. scrollFromFling picks manual (3) over auto (4).
        if (afterScrollFirstPosition > afterScrollLastPosition || afterScrollFirstPosition < 0) {
            return
        }
        reportInteractive(
                position = if (directionRight) beforeScrollFirstPosition else beforeScrollLastPosition,
                interactiveType = if (scrollFromFling) INTERACTIVE_MANUAL_SLIDER else INTERACTIVE_AUTO_SLIDER
        )
    }

    /**
     * Children inside the range report exposure once until they leave it, and children outside it
     * have both flags reset.
     */
    override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
        if (lastPosition < firstPosition) {
            return
        }
        Logger.info(TAG, "onExposeBanner, firstPosition:$firstPosition, lastPosition:$lastPosition")
        bannerInfo.childInfo.forEachIndexed { index, banner ->
            when {
                index in firstPosition..lastPosition -> {
                    if (exposeStates[index] == true) {
                        Logger.info(TAG, "onExposeBanner, 位置${index}上次也是可见状态，本次不上报")
                    } else {
                        exposeStates[index] = true
                        reportInteractive(index, INTERACTIVE_EXPOSE)
                        Logger.info(TAG, "onExposeBanner, 位置${index}上报曝光")
                    }
                }
                else -> {
                    //异常情况，可能只有一个,0要特殊处理
                    if (firstPosition == lastPosition && firstPosition == 0) {
                        Logger.info(TAG, "onExposeBanner，首位位置都是0，该次可能有异常，不该曝光记录")
                        // This return leaves onExposeBanner entirely, not just the current child,
                        // because forEachIndexed is inline. For example, with three children and
                        // the range 0..0, child 0 may still be reported, then child 1 ends the
                        // loop and the flags of children 1 and 2 are not reset.
                        return
                    }
                    // Clearing both flags here is what lets a card report exposure and video start
                    // again on its next appearance.
                    exposeStates[index] = false
                    playReported[index] = false
                }
            }
        }
    }
}
