/*
 * Keeps the screen awake while the reader is in use and lets it switch off after three minutes
 * with no key or touch input. Every key or touch event passing through this layout, and every
 * ON_RESUME of the fragment attached through setup, records the time of activity. If the flag is
 * off, it also turns keepScreenOn on and schedules a check. The check reposts itself for whatever
 * time remains until three idle minutes have passed, then clears the flag, so each awake period
 * has one pending check.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.zenrevik.tingshu.sv.business.novel.core.widget.NovelRootCoordinatorLayout
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.NovelReaderFragment
import com.tencent.component.utils.LogUtil

internal class NovelReaderRootLayout(context: Context, attrs: AttributeSet?) :
    NovelRootCoordinatorLayout(context, attrs), LifecycleEventObserver {

    /**
     * Elapsed-realtime stamp of the latest activity; -1 until the first event, resume or key
     * arrives.
     */
    private var lastActiveTime = -1L

    // Keeps the screen on until three minutes have passed since the last interaction
    private val screenOffRunnable = Runnable {
        val elapsed = SystemClock.elapsedRealtime() - lastActiveTime
        // Worked example: if the last touch was 100 s before the check fires, elapsed is 100000 ms
        // and the check is reposted 80000 ms later instead of turning the screen off.
        if(elapsed < 3 * 60 * 1000){
            renewScreenOn(3 * 60 * 1000 - elapsed)
        } else {
            deactivateScreenOn()
        }
    }

    init {
        // Starts off, so the first activity goes through the branch in activateScreenOn that
        // schedules the check.
        keepScreenOn = false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        activateScreenOn()
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        activateScreenOn()
        return super.dispatchTouchEvent(ev)
    }

    private fun activateScreenOn() {
        lastActiveTime = SystemClock.elapsedRealtime()
        // While the flag is already on, only the timestamp is updated; the pending check reads it
        // and extends itself, so no repost is needed per event.
        if (!keepScreenOn) {
            removeCallbacks(screenOffRunnable)
            postDelayed(screenOffRunnable, 3 * 60 * 1000)
            keepScreenOn = true
            LogUtil.g(TAG, "activeScreenOn")
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            activateScreenOn()
        }
    }

    private fun deactivateScreenOn() {
        keepScreenOn = false
        LogUtil.g(TAG, "inactiveScreenOn")
    }

    private fun renewScreenOn(keepTime: Long) {
        LogUtil.g(TAG, "renewalScreenOn: keepTime=$keepTime")
        removeCallbacks(screenOffRunnable)
        postDelayed(screenOffRunnable, keepTime)
    }

    /**
     * Must be called for ON_RESUME to reach onStateChanged; before that, only key and touch input
     * turns the screen-on flag on.
     */
    fun setup(fragment: NovelReaderFragment) {
        fragment.lifecycle.addObserver(this)
    }

    companion object {

        private const val TAG = "NovelReaderRootLayout"
    }

}
