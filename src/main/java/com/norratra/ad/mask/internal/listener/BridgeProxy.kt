/*
 * Adapts an optional mask ad listener so that callbacks it receives are handed to that listener
 * inside a block queued with ViewUtils.post, rather than being called directly. The forwarding
 * overrides share one pattern: test listener for null and, only when it is set, capture the
 * arguments in a lambda and post it. A null listener makes those callbacks silent no-ops, and
 * nothing is posted. The proxy keeps no state of its own besides the wrapped listener.
 */
package com.norratra.ad.mask.internal.listener

import com.norratra.ad.common.util.view.ViewUtils
import com.norratra.ad.operation.external.AdError
import com.norratra.ad.integration.maskad.TMEMaskAdListener
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset

/**
 * Forwards each callback to [listener] through [ViewUtils.post].
 */
class BridgeProxy(@JvmField val listener: TMEMaskAdListener?) : TMEMaskAdListener {
    /**
     * Because listener is a val, the null check smart-casts it, so the posted lambda can call it
     * without a second check even though the lambda runs later.
     */
    override fun onAdLoad(adAsset: TMENativeAdAsset) {
        if (listener != null) {
            ViewUtils.post {
                listener.onAdLoad(adAsset)
            }
        }
    }

    /**
     * The lambda captures the error reference, so the listener receives the same AdError instance
     * that was passed in here.
     */
    override fun onAdError(error: AdError) {
        if (listener != null) {
            ViewUtils.post {
                listener.onAdError(error)
            }
        }
    }

    override fun onAdCache() {
        if (listener != null) {
            ViewUtils.post {
                listener.onAdCache()
            }
        }
    }

    /**
     * The type argument is captured when the block is posted, so the listener gets the value from
     * this call even though delivery happens afterwards.
     */
    override fun onAdRenderSuccess(type: TMEMaskType) {
        if (listener != null) {
            ViewUtils.post {
                listener.onAdRenderSuccess(type)
            }
        }
    }

    override fun onADShow(type: TMEMaskType) {
        if (listener != null) {
            ViewUtils.post {
                listener.onADShow(type)
            }
        }
    }

    override fun onCloseAd(type: TMEMaskType) {
        if (listener != null) {
            ViewUtils.post {
                listener.onCloseAd(type)
            }
        }
    }

    override fun onAdClickClose(type: TMEMaskType) {
        if (listener != null) {
            ViewUtils.post {
                listener.onAdClickClose(type)
            }
        }
    }

    override fun onADClick(type: TMEMaskType) {
        if (listener != null) {
            ViewUtils.post {
                listener.onADClick(type)
            }
        }
    }

    /**
     * The code and message are posted together in one block, so the listener receives them as a
     * single call and never sees one without the other.
     */
    override fun onVideoError(errorCode: Int, errorMsg: String) {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoError(errorCode, errorMsg)
            }
        }
    }

    override fun onVideoResume() {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoResume()
            }
        }
    }

    override fun onVideoLoad() {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoLoad()
            }
        }
    }

    override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoCacheFailed(errorCode, errorMsg)
            }
        }
    }

    override fun onMediaVolumeChanged(muted: Boolean) {
        // Mute changes stay with the interface default and are not posted to listener.
        super.onMediaVolumeChanged(muted)
    }

    override fun onVideoAdStartPlay() {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoAdStartPlay()
            }
        }
    }

    override fun onBannerVideoLoad() {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerVideoLoad()
            }
        }
    }

    /**
     * The current and duration arguments are copied into the lambda as they are at posting time,
     * so a later progress report cannot change what this posted call delivers.
     */
    override fun onProgressUpdate(current: Long, duration: Long) {
        if (listener != null) {
            ViewUtils.post {
                listener.onProgressUpdate(current, duration)
            }
        }
    }

    override fun onVideoPlayJank() {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoPlayJank()
            }
        }
    }

    override fun onVideoAdPaused() {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoAdPaused()
            }
        }
    }

    /**
     * Banner video errors are routed to onBannerVideoError, separate from onVideoError, so a
     * listener has to handle both to see every reported video failure.
     */
    override fun onBannerVideoError(errorCode: Int, errorMsg: String) {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerVideoError(errorCode, errorMsg)
            }
        }
    }

    override fun onBannerVideoAdComplete() {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerVideoAdComplete()
            }
        }
    }

    override fun onBannerVideoAdStartPlay() {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerVideoAdStartPlay()
            }
        }
    }

    override fun onBannerVideoPlayJank() {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerVideoPlayJank()
            }
        }
    }

    /**
     * Completion is relayed like any other event, and the proxy keeps no playback state, so
     * repeated completion calls each reach the listener.
     */
    override fun onVideoAdComplete() {
        if (listener != null) {
            ViewUtils.post {
                listener.onVideoAdComplete()
            }
        }
    }

    override fun onBannerVideoResume() {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerVideoResume()
            }
        }
    }

    override fun onBannerVideoAdPaused() {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerVideoAdPaused()
            }
        }
    }

    /**
     * Banner progress uses Int positions rather than the Long values of onProgressUpdate, and the
     * values pass through unchanged, with no conversion or clamping.
     */
    override fun onBannerProgressUpdate(current: Int, duration: Int) {
        if (listener != null) {
            ViewUtils.post {
                listener.onBannerProgressUpdate(current, duration)
            }
        }
    }
}
