/*
 * Builds a short tip footer warning that ad-free time is running out, and hands it to the ad
 * bridge for display. Remaining-time updates come from a LiveData observed from construction until
 * an ON_DESTROY event. Each update, and each getFooterView call, may build a FreeTimeTipFooter
 * when the time sits just under five or one minute. The footer calls back here to report exposure,
 * clear the view and report close clicks. The pending flags live in the companion object, so every
 * controller shares them and each tip is built once until resetFlags runs.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.adfree

import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import app.core.AppContextHolder2

import cn.zenrevik.tingshu.sv.business.ad.movie.ui.FreeTimeTipFooter
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailExternalAd
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils

import com.tencent.component.utils.LogUtil

import java.util.concurrent.TimeUnit

import app.movie.api.AdBridge2

class RemainFreeTimeController : IMovieDetailExternalAd, Observer<Long> {

    private var bridge: AdBridge2? = null
    /**
     * The tip now on offer; createTipView also assigns it, and it is cleared after five seconds of
     * exposure or on dismissal.
     */
    private var footer: FreeTimeTipFooter? = null

    init {
        LogUtil.g(TAG, "init")
        FreeModeRemainTimeManager.getRemainTimeData().observeForever(this)
    }

    override fun getFooterView(): View? {
        if (footer != null) {
            // A footer that has been exposed for 5000 ms is dropped and null is returned; a
            // younger one is returned again unchanged.
            if (footer?.exposedDuration!! >= 5000) {
                footer = null
            }
        } else {
            // With no footer, one is built only if AdFreeModeManager's remaining time falls inside
            // a tip window; otherwise this stays null.
            footer = createTipView(AdFreeModeManager.instance.getRemainingTime())
        }
        return footer
    }

    override fun setBridge(bridge: AdBridge2) {
        this.bridge = bridge
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // observeForever is not tied to a lifecycle, so the observer has to be removed here
            // explicitly.
            FreeModeRemainTimeManager.getRemainTimeData().removeObserver(this)
        }
    }

    override fun init(parent: Context?) {
    }

    override fun onExternalAdShown() {
    }

    override fun onExternalAdHidden() {
    }

    override fun onExternalAdReleased() {
    }

    override fun onExternalAdProgress(playerCurrent: Int) {
    }


    private fun createTipView(freeRemainTime: Long): FreeTimeTipFooter? {
        var newFooter: FreeTimeTipFooter? = null
        // Each gap is how far the remaining time has fallen below a threshold, in ms; with 298000
        // ms left, gapWithFiveMinute is 2000 and gapWithOneMinute is negative.
        var gapWithFiveMinute = TimeUnit.MINUTES.toMillis(5) - freeRemainTime
        var gapWithOneMinute = TimeUnit.MINUTES.toMillis(1) - freeRemainTime
        LogUtil.g(
            TAG,
            "[createFreeModeTipView] freeRemainTime:$freeRemainTime, gapWithFiveMinute:$gapWithFiveMinute, gapWithOneMinute:$gapWithOneMinute"
        )
        // A tip is built only within 5000 ms after its threshold is crossed, and only while its
        // flag is pending. The five-minute check is tried first, and clearing the flag stops the
        // same tip from being built twice.
        if (fiveMinuteTipPending && gapWithFiveMinute in 0..5000) {
            fiveMinuteTipPending = false
            newFooter = FreeTimeTipFooter(AppContextHolder2.getContext(), 5)
            footer = newFooter
        } else if (oneMinuteTipPending && gapWithOneMinute in 0..5000) {
            oneMinuteTipPending = false
            newFooter = FreeTimeTipFooter(AppContextHolder2.getContext(), 1)
            footer = newFooter
        }
        // The footer calls onClose on attach before any exposure is counted, so it reports
        // exposure; onDismiss tears the tip down.
        footer?.setCloseCallback(object : FreeTimeTipFooter.CloseCallback {
            override fun onClose() {
                footer?.let {
                    reportEvent("shortplay_card#free_ad_stop_notion#null#exposure#0", it.leftMinute)
                }
            }

            override fun onDismiss(fromUser: Boolean) {
                closeFooter(fromUser)
            }
        })

        // Returns null when no window matched, and callers then leave the footer null.
        return newFooter
    }

    override fun onChanged(t: Long?) {
        t?.let {
            LogUtil.g(TAG, "onChanged duration:$t")
            // Only one tip at a time: updates are ignored while a footer exists.
            if (footer == null) {
                val newFooter = createTipView(t)
                newFooter?.let {
                    bridge?.setCustomView(newFooter)
                }
                footer = newFooter
            }

        }
    }

    private fun closeFooter(fromClick: Boolean) {
        bridge?.setCustomView(null)
        val tmp = footer
        val minute: Int = tmp?.leftMinute ?: -1
        footer = null
        // Once the one-minute tip has been used, dismissing a tip sets the remaining time to 0.
        if (!oneMinuteTipPending) {
            AdFreeModeManager.instance.updateRemainTime(0)
        }
        if (fromClick) {
            reportEvent(
                "shortplay_card#free_ad_stop_notion#close_btn#click#0",
                minute
            )
        }
    }

    private fun reportEvent(eventId: String, leftMinute: Int) {
        // Each event carries the bridge's album and video ids, which are null when no bridge is
        // set, and the tip's minute count in mInt1.
        ReportUtils.reportEvent(eventId) {
            it.mAlbumId = bridge?.albumId
            it.mVideoId = bridge?.videoId
            it.mInt1 = leftMinute.toLong()
        }
    }

    companion object {
        private const val TAG = "RemainFreeTimeController"
        /**
         * Static, so the state is kept across controller instances.
         */
        private var oneMinuteTipPending: Boolean = true
        private var fiveMinuteTipPending: Boolean = true
        fun resetFlags() {
            setFiveMinuteTip(true)
            setOneMinuteTip(true)
        }

        fun setOneMinuteTip(pending: Boolean) {
            oneMinuteTipPending = pending
        }

        fun setFiveMinuteTip(pending: Boolean) {
            fiveMinuteTipPending = pending
        }
    }

}
