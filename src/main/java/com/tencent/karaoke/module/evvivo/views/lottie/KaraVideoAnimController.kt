/*
 * Exposes KaraVideoAnimView to Hippy as "KSVideoAnimationView". Function calls from script arrive
 * in dispatchFunction and are matched by name to pause, resume, play or stop on the view. The
 * "config" map prop is forwarded to setConfig. Window detach callbacks run the base handling first
 * and then call the view's detachedFromWindow. Views are created only through the two-argument
 * createViewImpl.
 */
package com.tencent.karaoke.module.evvivo.views.lottie

import android.content.Context
import android.view.View
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyViewController

/**
 * 视频播放VideoAnimationView的视图控制器
 * */
@HippyController(name = KaraVideoAnimController.VIEW)
class KaraVideoAnimController : HippyViewController<KaraVideoAnimView>() {
    val TAG = "KaraVideoAnimController"

    /**
     * Unknown names are logged and ignored. params and promise are not read, and a null view makes
     * each call do nothing.
     */
    override fun dispatchFunction(view: KaraVideoAnimView?, functionName: String?, params: HippyArray?, promise: Promise?) {
        LogUtil.g(TAG, "dispatchFunction $functionName")
        when (functionName) {
            FUNCTION_PAUSE -> {
                view?.pause()
            }
            FUNCTION_RESUME -> {
                view?.resume()
            }
            FUNCTION_PLAY -> {
                view?.play()
            }
            FUNCTION_STOP -> {
                view?.stop()
            }
        }
    }

    override fun onViewDestroy(view: KaraVideoAnimView?) {
        super.onViewDestroy(view)
    }

    /**
     * view?.detachedFromWindow() is called whatever the value of isDetachedFromWindow.
     */
    override fun setDetachedFromWindowHandle(view: KaraVideoAnimView?, isDetachedFromWindow: Boolean) {
        super.setDetachedFromWindowHandle(view, isDetachedFromWindow)
        LogUtil.g(TAG, "setDetachedFromWindowHandle")
        view?.detachedFromWindow()
    }

    /**
     * This overload creates no view. Creation relies on the overload that takes the props map.
     */
    override fun createViewImpl(context: Context?): View? {
        return null
    }

    override fun createViewImpl(context: Context, info: HippyMap): View {
        return KaraVideoAnimView(context)
    }

    /**
     * A null view skips the call, so the config is not stored anywhere else.
     */
    @HippyControllerProps(name = "config", defaultType = HippyControllerProps.MAP)
    fun setConfig(view: KaraVideoAnimView?, config: HippyMap) {
        view?.setConfig(config)
    }

    companion object {
        const val VIEW = "KSVideoAnimationView"
        private const val FUNCTION_PAUSE = "pause"
        private const val FUNCTION_RESUME = "resume"
        private const val FUNCTION_PLAY = "play"
        private const val FUNCTION_STOP = "stop"
    }
}
