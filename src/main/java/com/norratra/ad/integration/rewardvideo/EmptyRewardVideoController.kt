/*
 * Do-nothing RewardVideoController that never loads or shows an ad. loadAD reports an
 * ARGUMENT_ERROR failure to the registered listener. Every other call is ignored or returns zero,
 * false or an empty string.
 */
package com.norratra.ad.integration.rewardvideo

import android.app.Activity
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdEvent
import com.norratra.ad.base.executor.MainThreadExecutor
import com.norratra.ad.common.AdListener
import com.norratra.ad.init.error.AdException

class EmptyRewardVideoController : RewardVideoController {
    /**
     * Used only to deliver the load failure; it stays null until setAdListener is called.
     */
    private var adListener: AdListener? = null

    /**
     * If no listener has been set, the call does nothing and the failure is lost, so setAdListener
     * must be called first for a caller to hear it.
     */
    override fun loadAD() {
        adListener?.let {
            // the failure is always delivered on the main thread
            if (MainThreadExecutor.isMainThread()) {
                it.onAdEvent(AdEvent.fail(AdException.ARGUMENT_ERROR))
            } else {
                // The posted block keeps the listener captured when loadAD ran, so a later
                // setAdListener call does not redirect this failure.
                MainThreadExecutor.post {
                    it.onAdEvent(AdEvent.fail(AdException.ARGUMENT_ERROR))
                }
            }
        }
    }

    override fun setAdListener(listener: AdListener) {
        // Replaces any earlier listener, since only one is kept.
        this.adListener = listener
    }

    /**
     * Load params are discarded because nothing is ever loaded.
     */
    override fun setLoadAdParams(params: LoadAdParams) {}
    override fun showAD(activity: Activity) {
    }

    /**
     * An expiry of 0, hasShown false and an empty network name together describe an ad that was
     * never loaded.
     */
    override fun getExpireTimestamp(): Long = 0
    override fun hasShown(): Boolean = false
    override fun getAdNetWorkName(): String = ""
    override fun setRewardADTopTips(videoUnmetTipsText: String?,
                                    videoHasDoneTipsText: String?,
                                    pageUnmetTipsText: String?,
                                    pageHasDoneTipsText: String?
    ) {}

    override fun setCloseDialogTips(
            dialogText: String?,
            confirmButtonText: String?,
            cancelButtonText: String?
    ) {
    }

    override fun setLeftTopTips(unmetTipsText: String?, hasDoneTipsText: String?) {
    }

    override fun setVideoVolumeOn(isVolumeOn: Boolean) {
    }

    override fun setRewardADCloseDialogTips(
            videoDialogText: String?,
            videoConfirmButtonText: String?,
            videoCancelButtonText: String?,
            pageDialogText: String?,
            pageConfirmButtonText: String?,
            pageCancelButtonText: String?
    ) {
    }

    /**
     * eCPM is reported as 0, and the level as an empty string rather than null.
     */
    override fun getECPM(): Int {
        return 0
    }

    override fun getECPMLevel(): String? {
        return ""
    }

}
