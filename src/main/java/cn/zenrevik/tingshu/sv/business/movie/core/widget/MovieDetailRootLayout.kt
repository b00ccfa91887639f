/*
 * A ConstraintLayout root that can block all touch input to itself and its children, and whose
 * setTag overloads retry a call that throws. Each method first checks a SwordSwitches.switches1
 * bit and defers to SwordProxy when the proxy reports support.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class MovieDetailRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Changed only through setIsEnableTouch; touches are accepted by default.
     */
    private var isTouchEnabled = true

    override fun setTag(tag: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[242].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(tag, this, 1940)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Up to three attempts (i = 0, 1, 2), and the first success returns. If all three throw,
        // only the last exception's stack trace is printed and nothing is rethrown, so the caller
        // gets no exception.
        var e: Exception? = null
        for (i in 0..2) {
            try {
                super.setTag(tag)
                return
            } catch (exception: Exception) {
                e = exception
            }
        }
        e?.printStackTrace()
    }

    override fun setTag(key: Int, tag: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[243].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(key, tag), this, 1947)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Same three-attempt retry as the single-argument overload, applied to keyed tags.
        var e: Exception? = null
        for (i in 0..2) {
            try {
                super.setTag(key, tag)
                return
            } catch (exception: Exception) {
                e = exception
            }
        }
        e?.printStackTrace()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[241].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(ev, this, 1934)
            if (proxyOneArg.isSupported) {
                return (proxyOneArg.result as Boolean)
            }
        }
        // While touch is disabled, returning false means no child sees the event and the parent
        // treats it as unhandled. Because this includes the down, the whole gesture is lost for
        // this subtree.
        return if (isTouchEnabled) super.dispatchTouchEvent(ev) else false
    }

    /**
     * 是否允许接收事件分发
     */
    fun setIsEnableTouch(isEnableTouch: Boolean) {
        this.isTouchEnabled = isEnableTouch
    }

}
