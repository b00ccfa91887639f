/*
 * A footer view that shows how many ad-free minutes are left, with a close button, and removes
 * itself after five seconds on screen. Exposure is counted only while the view is attached and
 * visible. startTimer posts an expiry action for whatever is left of the 5000 ms, and stopTimer
 * adds the elapsed time to exposedDuration and cancels the action. When the action fires, the exit
 * animation runs and its end dismisses the tip; the close button dismisses it at once. The
 * CloseCallback receives onDismiss at most once.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import ad.AdLayoutIds
import ad.AdViewIds
import ad.AppStringIds

import cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget.TransitionAnimationLayout

import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.HandlerHolder
import com.lordaren.modular.common.base.util.ThreadUtil

class FreeTimeTipFooter(
    context: Context,
    val leftMinute: Int, // left minutes in ad free time
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : TransitionAnimationLayout(context, attrs, defStyle) {

    private var closeCallback: CloseCallback? = null

    /**
     * Lazy, so a single Runnable instance is both posted and later passed to removeCallbacks.
     */
    private val action by lazy { getFreeTimeExpireAction() }

    /**
     * On-screen time in ms, summed across start/stop cycles; the expiry action forces it to 5000,
     * which the controller reads to retire the tip.
     */
    var exposedDuration: Long = 0
        private set
    private var actionRunning = false
    private var actionStartTime = 0L
    /**
     * Guards close so that onDismiss is delivered only once, whether the close button or the exit
     * animation comes first.
     */
    private var closeNotified = false
    private var attached = false

    interface CloseCallback {
        fun onDismiss(fromMissTip: Boolean)
        fun onClose()
    }

    init {
        // Set already at construction, so isFooterAttached reports true even before the first
        // window attach.
        attached = true
        FrameLayout.inflate(context, AdLayoutIds.movie_detail_free_time_tip_footer, this)
        bindViews()
    }

    fun setCloseCallback(callback: CloseCallback) {
        closeCallback = callback
    }

    override fun onExitAnimationFinish() {
        LogUtil.g(TAG, "exitAnimationFinish")
        close(false)
    }

    private fun bindViews() {
        val closeTextTemplate = context.getText(AppStringIds.left_free_time_text)
        val regex = Regex("_time_")
        val leftMinuteString = leftMinute.toString()
        // Replaces every "_time_" placeholder in the string resource with leftMinute, for example
        // 5.
        val closeBtnText = closeTextTemplate.replace(regex, leftMinuteString)
        findViewById<TextView?>(AdViewIds.tv_free_time_left)?.text = closeBtnText
        findViewById<ImageView?>(AdViewIds.iv_close)?.setOnClickListener {
            close(true)
        }
    }

    private fun notifyCloseIfUnexposed() {
        // Fires only while no exposure has been counted, which means on attach before any
        // stopTimer has run.
        if (exposedDuration == 0L) {
            closeCallback?.onClose()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        notifyCloseIfUnexposed()
        // start timer when view attached
        startTimer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // stop timer when view detached
        stopTimer()
    }

    override fun isFooterAttached(): Boolean {
        return attached
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (visibility == VISIBLE) {
            // start timer when view visible
            startTimer()
        } else {
            // stop timer when view invisible
            stopTimer()
        }
    }

    private fun close(fromUser: Boolean) {
        if (!closeNotified) {
            closeNotified = true
            closeCallback?.onDismiss(fromUser)
        }
    }

    private fun startTimer() {
        // The flag keeps attach and visibility events from starting overlapping timers.
        if (!actionRunning) {
            actionRunning = true
            actionStartTime = System.currentTimeMillis()
            HandlerHolder.getHandler().removeCallbacks(action)
            // The delay is the remainder of the five seconds; for example, after 3200 ms of
            // earlier exposure the action is posted with 1800 ms.
            val exposureTime = 5 * 1000 - exposedDuration
            LogUtil.g(TAG, "startAction $exposureTime ms")
            ThreadUtil.postDelayed(action, exposureTime)
        }
    }

    private fun stopTimer() {
        if (actionRunning) {
            actionRunning = false
            // Adds this run's elapsed time, so exposure resumes where it left off the next time
            // the view is shown.
            exposedDuration += (System.currentTimeMillis() - actionStartTime)
            LogUtil.g(TAG, "stopAction $exposedDuration ms")
            HandlerHolder.getHandler().removeCallbacks(action)
        }
    }

    companion object {
        private const val TAG = "FreeTimeTipFooter"
        private fun FreeTimeTipFooter.getFreeTimeExpireAction(): Runnable {
            return Runnable {
                // Sets the full 5000 whatever was measured, so getFooterView treats the tip as
                // spent.
                this.exposedDuration = 5000
                this.startExitAnimation()
            }
        }
    }
}
