/*
 * Covers the web page with a white full-size loading layer and drives the shared loading animation
 * from LibElbeTixEnv for the full-view scene. initView finds state_view_layout, raises it above
 * its siblings and hands it to the loading view. startLoading and stopLoading post their work to
 * the main looper, where they change visibility and the volatile isLoading flag.
 */
package com.lordaren.lib_elbetix_core.ui

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.common.util.WebLogger
import com.lordaren.lib_elbetix_core.LibElbeTixEnv
import com.lordaren.lib_elbetix_core.R
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingStateView
import com.lordaren.lib_elbetix_core.ui.interfaces.IView
import com.lordaren.lib_elbetix_core.ui.interfaces.LoadingScene

internal class LoadingStateFullView : ILoadingStateView, IView {

    private val mMainHandler = Handler(Looper.getMainLooper())
    @Volatile
    private var isLoading = false
    private var loadingStateLayout: ViewGroup? = null


    companion object {
        private const val TAG = "LoadingStateFullView"
    }

    override fun initView(context: Context, parentView: ViewGroup) {
        // When initView runs on the main thread, the posted runnable runs after this method
        // returns, so it sees the layout assigned below.
        startLoading()
        loadingStateLayout = parentView.findViewById(R.id.state_view_layout)
        loadingStateLayout?.setBackgroundColor(Color.WHITE)
        loadingStateLayout?.bringToFront()
        LibElbeTixEnv.getLoadingView().initView(
            loadingStateLayout!!,
            LoadingScene.STATE_FULL_VIEW
        )
    }

    override fun startLoading() {
        mMainHandler.post {
            WebLogger.info(TAG, "startLoading: isLoading=$isLoading")
            // A repeated start, or one before the layout is found, does nothing.
            if (isLoading || loadingStateLayout == null) {
                return@post
            }
            loadingStateLayout?.visibility = View.VISIBLE
            LibElbeTixEnv.getLoadingView().startLoading(
                loadingStateLayout!!,
                LoadingScene.STATE_FULL_VIEW
            )
            isLoading = true
        }
    }

    override fun stopLoading() {
        mMainHandler.post {
            WebLogger.info(TAG, "stopLoading: isLoading=$isLoading")
            // Since && binds tighter than ||, this returns when the layout is null, or when the
            // flag is false and the layout is already GONE. A visible layout with the flag still
            // false is still hidden.
            if (!isLoading && (loadingStateLayout == null || loadingStateLayout!!.visibility == View.GONE) || loadingStateLayout == null) {
                return@post
            }
            loadingStateLayout!!.visibility = View.GONE
            LibElbeTixEnv.getLoadingView().stopLoading(
                loadingStateLayout!!,
                LoadingScene.STATE_FULL_VIEW
            )
            // The flag is cleared only after the layout is hidden and the animation stopped.
            isLoading = false
        }
    }

    override fun updateProgress(progress: Int) {
    }

    override fun isLoading(): Boolean {
        return isLoading
    }

    override fun release() {
    }
}
