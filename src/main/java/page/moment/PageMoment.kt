/*
 * Measures when a fragment's page becomes interactive. onDataReady starts an OverlayDrawTracker on
 * a view, and the view's first draw comes back through onViewDisplayCompleted. After an optional
 * maintain delay, dispatchPageInteractiveReady calls the two open hooks one time. The triggered
 * flag makes the dispatch one-shot, and the tracker is released once a draw is seen or the
 * dispatch runs.
 */
package page.moment

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.HandlerHolder
import java.lang.ref.WeakReference

/**
 * 记录页面的时间线
 * @param fragment 需要记录的 fragment
 * @param maintain 数据展示后，驻留的时间，该时间后，认为页面可以交互. 默认 0
 */
open class PageMoment @JvmOverloads constructor(
    fragment: Fragment,
    private val maintain: Long = 0 // 默认立刻掉用
) : FrameCallback {

    companion object

    /**
     * Non-null only while a draw is awaited; onDataReady refuses to start a second tracker while
     * one is set.
     */
    @Volatile
    private var viewTracker: OverlayDrawTracker? = null

    /**
     * Set by the dispatch and never reset, so every later onDataReady, onViewDisplayCompleted or
     * dispatch call returns early.
     */
    @Volatile
    private var triggered = false

    @Volatile
    private var displayTime = 0L

    private val fragment = WeakReference(fragment)
    private val delayedRunnable = Runnable {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[867].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(this, null, 6942).isSupported
        ) {
            return@Runnable
        }
        log("invoke DelayCallInteractiveRunnable")
        dispatchPageInteractiveReady(false)
    }

    init {
        log("init fragment:$fragment, time:$maintain")
    }

    override fun onViewDisplayCompleted(timestamp: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[861].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(timestamp, this, 6894).isSupported
        ) {
            return
        }
        log("onViewDisplayCompleted, triggered:$triggered, timestamp:$timestamp")
        if (triggered) {
            return
        }
        // During the maintain delay, triggered is still false and the tracker is null. A new
        // onDataReady can therefore start another tracker, and that tracker's draw restarts the
        // delay with a later displayTime.
        releaseTracker()
        displayTime = timestamp
        // Example: with maintain = 500 and a draw at 10_000 ms, the dispatch runs at about 10_500,
        // but the hooks still receive 10_000. Removing the callback first keeps only one runnable
        // pending.
        if (maintain > 0) { // 驻留一段时间后，页面可交互
            HandlerHolder.getMainHandler().removeCallbacks(delayedRunnable)
            HandlerHolder.getMainHandler().postDelayed(delayedRunnable, maintain)
        } else { // 主动调用
            dispatchPageInteractiveReady(false)
        }
    }

    open fun onInteractiveDispatched(timestamp: Long) {
    }

    open fun onPageInteractiveReady(timestamp: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[866].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(timestamp, this, 6929).isSupported
        ) {
            return
        }
        log("onPageInteractiveReady, timestamp:$timestamp")
    }

    @Synchronized
    fun releaseTracker() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[863].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6905).isSupported
        ) {
            return
        }
        // 释放资源
        val tracker = viewTracker
        viewTracker = null
        tracker?.clearDrawable()
    }

    @Synchronized
    fun dispatchPageInteractiveReady(force: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[864].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyOneArg(force, this, 6914).isSupported
        ) {
            return
        }
        log("dispatchPageInteractiveReady, force:$force, triggered:$triggered")
        if (triggered) {
            return
        }
        triggered = true
        releaseTracker()

        // force reports the current time, for a dispatch made without a seen draw. Otherwise the
        // draw time is used, which is 0 if no draw was seen.
        val timestamp = if (force) SystemClock.elapsedRealtime() else displayTime
        onInteractiveDispatched(timestamp)
        onPageInteractiveReady(timestamp)
    }

    @Synchronized
    fun onDataReady(viewArg: View?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[859].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(viewArg, this, 6873).isSupported
        ) {
            return
        }
        // A null view, a finished dispatch, an active tracker or a collected fragment all stop the
        // call, so only the first valid call starts tracking.
        if (viewArg == null || triggered || viewTracker != null || fragment.get() == null) {
            log("onDataReady status error, triggered:$triggered, view:${viewArg != null}")
            return
        }
        log("onDataReady:$viewArg")

        // 直接记录生成的 View.Overlay 回调，进而记录绘制开始时间，用于反馈数据展示完成时间
        val tracker = OverlayDrawTracker(viewArg, this)
        viewTracker = tracker

        tracker.attach()
    }

    fun log(message: String) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[866].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(message, this, 6934).isSupported
        ) {
            return
        }
        LogUtil.g("PageMoment", "[${hashCode()}] $message")
    }
}
