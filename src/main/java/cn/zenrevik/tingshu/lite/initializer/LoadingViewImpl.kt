/*
 * Gives the web container a loading view whose init, start and stop hooks all have empty bodies,
 * so no loading indicator is shown.
 */
package cn.zenrevik.tingshu.lite.initializer

import android.view.ViewGroup

import com.lordaren.lib_elbetix_core.ui.interfaces.ILoadingView
import com.lordaren.lib_elbetix_core.ui.interfaces.LoadingScene

class LoadingViewImpl : ILoadingView {
    override fun initView(parentView: ViewGroup, sceneType: LoadingScene) {

    }

    override fun startLoading(parentView: ViewGroup, sceneType: LoadingScene) {

    }

    override fun stopLoading(parentView: ViewGroup, sceneType: LoadingScene) {

    }
}
