/*
 * Adds and toggles a loading indicator inside a parent view for two scenes, half and full.
 * initView creates the child and gives it a fixed id. startLoading and stopLoading later find it
 * again by that id, so initView must run first on the same parent; otherwise the lookups return
 * null and the safe calls do nothing. Scene values other than these two are ignored by every
 * method.
 */
package com.lordaren.lib_elbetix_core.loading

import android.view.View
import android.view.ViewGroup
import com.lordaren.lib_elbetix_core.R
import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingView
import com.lordaren.lib_elbetix_core.ui.interfaces.LoadingScene
import com.lordaren.lib_elbetix_core.widget.FullLoadingView

class DefaultLoadingView : ILoadingView {
    /**
     * Each call adds a new child, and the later lookups act on the first view found with the id.
     */
    override fun initView(parentView: ViewGroup, sceneType: LoadingScene) {
        if (sceneType == LoadingScene.STATE_HALF_VIEW) {
            val loadingView = LoadingView(parentView.context)
            loadingView.id = R.id.web_half_loading_view
            parentView.addView(loadingView)
        } else if (sceneType == LoadingScene.STATE_FULL_VIEW) {
            val loadingView = FullLoadingView(parentView.context)
            loadingView.id = R.id.web_full_loading_view
            parentView.addView(loadingView)
        }
    }

    override fun startLoading(parentView: ViewGroup, sceneType: LoadingScene) {
        if (sceneType == LoadingScene.STATE_HALF_VIEW) {
            val loadingView = parentView.findViewById<View>(R.id.web_half_loading_view)
            loadingView?.visibility = View.VISIBLE
        } else if (sceneType == LoadingScene.STATE_FULL_VIEW) {
            // The cast yields null if another kind of view holds this id, so startLoading is
            // skipped instead of throwing.
            val loadingView = parentView.findViewById<View>(R.id.web_full_loading_view) as? FullLoadingView
            loadingView?.visibility = View.VISIBLE
            loadingView?.startLoading()
        }
    }

    override fun stopLoading(parentView: ViewGroup, sceneType: LoadingScene) {
        if (sceneType == LoadingScene.STATE_HALF_VIEW) {
            val loadingView = parentView.findViewById<View>(R.id.web_half_loading_view)
            loadingView?.visibility = View.GONE
        } else if (sceneType == LoadingScene.STATE_FULL_VIEW) {
            val loadingView = parentView.findViewById<View>(R.id.web_full_loading_view) as? FullLoadingView
            loadingView?.stopLoading()
        }
    }
}
