/*
 * Shows a translucent loading indicator inside web_view_loading_ly for the half-view scene, using
 * the shared loading view from LibElbeTixEnv. initView registers the layout and starts loading
 * right away. Every startLoading re-arms a 15-second timer that calls stopLoading, so the
 * indicator cannot stay up indefinitely. stopLoading hides the layout on the main looper and
 * cancels that timer. release cancels it too, so no stop fires after teardown.
 */
package com.lordaren.lib_elbetix_core.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.common.util.MainThreadDispatcher
import app.common.util.WebLogger
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.R
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingStateView
import com.lordaren.lib_elbetix_core.ui.interfaces.IView
import com.lordaren.lib_elbetix_core.ui.interfaces.LoadingScene

/**
 * 透明加载view
 */
internal class LoadingStateHalfView : ILoadingStateView, IView {
    companion object {
        private const val TAG = "LoadingStateHalfView"
    }

    private val mMainHandler = Handler(Looper.getMainLooper())
    private var mHalfLoadingView: View? = null
    private var mHalfLoadingLayout: RelativeLayout? = null
    /**
     * The value is in milliseconds: 15 * 1000 = 15 000 ms.
     */
    private val mAutoHideDelay = 15 * 1000L
    /**
     * This runs on mMainHandler when no stop arrives within the delay.
     */
    private val mAutoHideRunnable = Runnable {
        WebLogger.info(TAG, "#web autoHideRunnable")
        stopLoading()
    }

    @Volatile
    private var isLoading = false
    override fun initView(context: Context, parentView: ViewGroup) {
        val loadingContent = parentView.findViewById<RelativeLayout>(R.id.web_view_loading_ly)
        mHalfLoadingLayout = loadingContent
        LibElbeTixEnv.getLoadingView().initView(
            loadingContent,
            LoadingScene.STATE_HALF_VIEW
        )
        startLoading()
    }

    override fun startLoading() {
        MainThreadDispatcher.post {
            // A second start skips the show step, but the timer lines below still run on every
            // call.
            if (isLoading) {
                return@post
            }
            mHalfLoadingLayout?.visibility = View.VISIBLE
            LibElbeTixEnv.getLoadingView().startLoading(
                mHalfLoadingLayout!!,
                LoadingScene.STATE_HALF_VIEW
            )
            isLoading = true
        }
        // Removing before posting restarts the countdown. For example, starts at 0 s and 10 s hide
        // the indicator at 25 s, not 15 s.
        mMainHandler.removeCallbacks(mAutoHideRunnable)
        mMainHandler.postDelayed(mAutoHideRunnable, mAutoHideDelay)
    }

    override fun stopLoading() {
        WebLogger.info(TAG, "#web stopLoading: is half")
        // A zero delay queues the hide on the main looper. It is skipped only when the flag is
        // false and the layout is already GONE.
        mMainHandler.postDelayed({
            if (!isLoading && mHalfLoadingLayout?.visibility == View.GONE) {
                return@postDelayed
            }
            mHalfLoadingLayout?.visibility = View.GONE
            mHalfLoadingView?.visibility = View.GONE
            LibElbeTixEnv.getLoadingView().stopLoading(
                mHalfLoadingLayout!!,
                LoadingScene.STATE_HALF_VIEW
            )
            isLoading = false
        }, 0)
        // The timer is cancelled at once on the calling thread, before the queued hide runs.
        mMainHandler.run { removeCallbacks(mAutoHideRunnable) }
    }

    override fun updateProgress(progress: Int) {
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun release() {
        // This drops a pending auto-hide so stopLoading is not triggered after teardown.
        mMainHandler.run { removeCallbacks(mAutoHideRunnable) }
    }
}
