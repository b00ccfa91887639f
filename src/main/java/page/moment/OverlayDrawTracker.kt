/*
 * Detects the first draw of a view by adding a DrawCompleteDrawable to the view's ViewOverlay.
 * attach checks state and moves to the main thread, and attachDrawable installs the drawable. The
 * drawable's first draw calls drawListener, which posts removal of the drawable and forwards the
 * timestamp unless the view is gone. The view and the drawable are both held weakly, and
 * clearDrawable empties both so that later lookups find nothing.
 */
package page.moment

import android.os.Looper
import android.view.View
import android.view.ViewOverlay
import androidx.annotation.UiThread
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.base.util.HandlerHolder
import java.lang.ref.WeakReference
import ui.design.ContextActivityFinder

/**
 * 监听某个 View 的绘制完成
 * @param view 需要观测的View
 * @param listener 绘制完成后的回调
 */
internal class OverlayDrawTracker(
    view: View,
    private val listener: FrameCallback
) {
    /**
     * Weak, so holding the tracker does not keep the view alive; a null referent is how isViewGone
     * and getOverlay detect a gone view.
     */
    private val viewRef = WeakReference<View>(view)

    /**
     * Only attachDrawable sets this, and attach treats a live referent as already attached.
     */
    @Volatile
    private var overlayDrawable: WeakReference<DrawCompleteDrawable>? = null

    private val drawListener = object : FrameCallback {
        override fun onViewDisplayCompleted(timestamp: Long) {
            // Every SwordSwitches check in this class follows one pattern: if its bit is set and
            // SwordProxy reports isSupported, the method returns at once, with the proxy's result
            // where it has one.
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[855].toInt() shr 6 and 1) > 0 &&
                SwordProxy.proxyOneArg(timestamp, this, 6847).isSupported
            ) {
                return
            }
            // Both values are read before notifyListener, because the listener may call
            // clearDrawable, and after that both lookups return null and the drawable could not be
            // removed.
            val drawable = getOverlayDrawable()
            val overlay = getOverlay()
            // The removal is posted to the main handler, so it runs after the current draw call
            // returns and on the UI thread that detachDrawable expects.
            HandlerHolder.getMainHandler().post {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[856].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyOneArg(this@OverlayDrawTracker, null, 6856).isSupported
                ) {
                    return@post
                }
                detachDrawable(drawable, overlay)
            }
            notifyListener(timestamp)
        }
    }

    @Synchronized
    fun clearDrawable() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[867].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6941).isSupported
        ) {
            return
        }
        // After this, getOverlayDrawable returns null and isViewGone returns true, so a pending
        // notification does nothing.
        viewRef.clear()
        overlayDrawable = null
    }

    private fun notifyListener(timestamp: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[865].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(timestamp, this, 6928).isSupported
        ) {
            return
        }
        if (isViewGone()) {
            // 执行到该回调，view 不一定会被回收，这里才需要主动判断一次
            return
        }
        listener.onViewDisplayCompleted(timestamp)
    }

    @Synchronized
    fun getOverlayDrawable(): DrawCompleteDrawable? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[862].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6904)
            if (result.isSupported) {
                return result.result as DrawCompleteDrawable?
            }
        }
        // This is null before any attach and after clearDrawable. A collected drawable also yields
        // null, which lets attach install a new one.
        val ref = overlayDrawable ?: return null
        return ref.get()
    }

    private fun getOverlay(): ViewOverlay? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[858].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6871)
            if (result.isSupported) {
                return result.result as ViewOverlay?
            }
        }
        val view = viewRef.get() ?: return null
        // Null when no Activity is found from the view's context or that Activity is finishing, so
        // nothing is added to or removed from such a view.
        val activity = ContextActivityFinder.findActivity(view.context)
        if (activity != null && !activity.isFinishing) { // 销毁的判断
            return view.overlay
        }
        return null
    }

    @UiThread
    fun attachDrawable() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[863].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6912).isSupported
        ) {
            return
        }
        // Without an overlay this returns and leaves overlayDrawable unset, so a later attach can
        // try again.
        val overlay = getOverlay() ?: return
        val drawable = DrawCompleteDrawable(drawListener)
        overlayDrawable = WeakReference(drawable)
        overlay.add(drawable)
    }

    @UiThread
    private fun detachDrawable(drawable: DrawCompleteDrawable?, overlay: ViewOverlay?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[865].toInt() shr 0 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6921).isSupported
        ) {
            return
        }
        drawable ?: return
        overlay ?: return
        overlay.remove(drawable)
    }

    @Synchronized
    fun attach() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[866].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 6935).isSupported
        ) {
            return
        }
        // These early returns make attach do nothing when the view is gone or a drawable is
        // already installed.
        if (isViewGone()) {
            return
        }
        if (getOverlayDrawable() != null) {
            return
        }
        // Off the main thread the install is posted, so overlayDrawable stays null until that post
        // runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            attachDrawable()
        } else {
            HandlerHolder.getMainHandler().post {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[867].toInt() shr 7 and 1) > 0 &&
                    SwordProxy.proxyOneArg(this, null, 6944).isSupported
                ) {
                    return@post
                }
                attachDrawable()
            }
        }
    }

    fun isViewGone(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[858].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6870)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // view 可能会被系统提前回收
        return viewRef.get() == null
    }
}
