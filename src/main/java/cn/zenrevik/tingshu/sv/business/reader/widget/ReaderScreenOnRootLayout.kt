/*
 * Root layout for the reader that keeps the screen on while the user is active and lets it turn
 * off after three minutes without input. activateScreenOn runs for every key and touch event
 * passing through dispatch, and for each ON_RESUME of the fragment registered by setup. It stamps
 * lastActivityTime and, if keepScreenOn is off, turns it on and posts screenOffTask. When that
 * task runs, checkScreenOnTimeout either reposts it for the time still left or clears the flag.
 * Detaching from the window also clears the flag. All timing uses the view's own message queue
 * through postDelayed and removeCallbacks.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class ReaderScreenOnRootLayout(
    context: Context,
    attrs: AttributeSet?
) : ReaderRootLayout(context, attrs), LifecycleEventObserver {

    companion object {
        private const val TAG = "NovelReaderRootLayout"
        /**
         * The timeout is in milliseconds on the elapsedRealtime clock: 3 * 60 * 1000 = 180000.
         */
        private const val SCREEN_OFF_TIMEOUT = 3 * 60 * 1000L

        /**
         * Measures how long the view has been idle since the last input. Example: activated at t=0
         * with a touch at t=100000, the task fires at 180000. Then 180000 - 100000 - 180000 =
         * -100000, so it is reposted for 100000 ms. At 280000 the result is 0, which is not
         * negative, so the flag is cleared.
         */
        private fun checkScreenOnTimeout(view: ReaderScreenOnRootLayout) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[406].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyOneArg(view, null, 3250).isSupported) {
                return
            }
            val remainAfterTimeout =
                SystemClock.elapsedRealtime() - view.lastActivityTime - SCREEN_OFF_TIMEOUT
            if (remainAfterTimeout < 0) {
                view.renewScreenOn(-remainAfterTimeout)
            } else {
                view.deactivateScreenOn()
            }
        }
    }

    /**
     * Latest activity on the elapsedRealtime clock. It is -1 until the first activation, which
     * always stamps it before screenOffTask is first posted.
     */
    private var lastActivityTime: Long = -1L

    // Turns the screen-on flag off once no input arrived within the timeout
    private val screenOffTask = Runnable { checkScreenOnTimeout(this) }

    init {
        // Starting with the flag off makes the first activation take the branch that posts the
        // timer.
        keepScreenOn = false
    }

    /**
     * Activity is recorded before the event goes down to children, so input counts no matter which
     * child handles it. When the proxy supports the call, its Boolean result is returned and no
     * activation happens.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[402].toInt() shr 5 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(event, this, 3222)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        activateScreenOn()
        return super.dispatchKeyEvent(event)
    }

    /**
     * Every touch event dispatched here renews lastActivityTime, including moves, not just the
     * first touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[402].toInt() shr 3 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(ev, this, 3220)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        activateScreenOn()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * While the flag is already on, only the timestamp moves. The queued task stays in place and
     * checkScreenOnTimeout accounts for the newer stamp when it runs. Removing callbacks before
     * posting keeps at most one copy queued.
     */
    private fun activateScreenOn() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[404].toInt() shr 0 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 3233).isSupported) {
            return
        }
        lastActivityTime = SystemClock.elapsedRealtime()
        if (!keepScreenOn) {
            removeCallbacks(screenOffTask)
            postDelayed(screenOffTask, SCREEN_OFF_TIMEOUT)
            keepScreenOn = true
            LogUtil.g(TAG, "activeScreenOn")
        }
    }

    /**
     * Cancels any queued check, so the flag stays off until the next activation.
     */
    private fun deactivateScreenOn() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[404].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 3239).isSupported) {
            return
        }
        removeCallbacks(screenOffTask)
        keepScreenOn = false
        LogUtil.g(TAG, "inactiveScreenOn")
    }

    /**
     * When called from checkScreenOnTimeout, keepTime is the unexpired part of the timeout and
     * always positive. It replaces any queued check.
     */
    private fun renewScreenOn(keepTime: Long) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[403].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyOneArg(keepTime, this, 3229).isSupported) {
            return
        }
        LogUtil.g(TAG, "renewalScreenOn: keepTime=$keepTime")
        removeCallbacks(screenOffTask)
        postDelayed(screenOffTask, keepTime)
    }

    override fun onDetachedFromWindow() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[403].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 3226).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        // Remove pending task and turn off the flag when detached
        deactivateScreenOn()
    }

    /**
     * Only ON_RESUME counts as activity. Other events, including ON_PAUSE, leave the flag and the
     * queued check as they are.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[405].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(source, event), this, 3245).isSupported) {
            return
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            activateScreenOn()
        }
    }

    /**
     * The screen-on state follows the fragment's resume only after this call adds the view as an
     * observer of the fragment's lifecycle.
     */
    fun setup(fragment: SvFragment) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[405].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(fragment, this, 3242).isSupported) {
            return
        }
        fragment.lifecycle.addObserver(this)
    }
}
