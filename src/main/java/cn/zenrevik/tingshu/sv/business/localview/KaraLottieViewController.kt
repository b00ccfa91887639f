/*
 * Registers the KaraLottieView component with Hippy and connects it to KaraEvvivoLottieView. The
 * view is built by the createViewImpl overload that takes initial props, and the config prop is
 * forwarded to the view's setConfig. Script function calls are mapped onto playback methods, and
 * view destruction ends with release.
 */
package cn.zenrevik.tingshu.sv.business.localview

import android.content.Context
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyViewController

@HippyController(name = KaraLottieViewController.VIEW)
class KaraLottieViewController : HippyViewController<KaraEvvivoLottieView>() {

    companion object {
        const val VIEW: String = "KaraLottieView"
    }

    /**
     * Returns null; the overload that receives the initial props is the one that builds the view.
     */
    override fun createViewImpl(context: Context?): View? {
        return null
    }

    override fun createViewImpl(context: Context, data: HippyMap): View {
        return KaraEvvivoLottieView(context)
    }

    /**
     * The whole config map goes to setConfig, which applies it through setData. A null view is
     * skipped.
     */
    @HippyControllerProps(defaultType = HippyControllerProps.MAP, name = "config")
    fun setConfig(view: KaraEvvivoLottieView?, data: HippyMap) {
        view?.setConfig(data)
    }

    /**
     * Unknown function names are ignored, and callback is not used for any of them.
     */
    override fun dispatchFunction(view: KaraEvvivoLottieView?, functionName: String?, params: HippyArray?, callback: Promise?) {
        when (functionName) {
            "play" -> {
                view?.playAnimation()

            }
            "pause" -> {
                view?.pauseAnimation()
            }
            "resume" -> {
                view?.resumeAnimation()
            }
            "seek" -> {
                // params are read as [progress, autoPlay]. For example, [0.3, true] sets progress
                // to 0.3 and then plays, [0.3] only seeks, and a null or empty array does nothing.
                val progress = params?.takeIf { it.size() > 0 }?.getDouble(0)
                progress?.let {
                    view?.setProgress(it.toFloat())
                }
                val autoPlay = params?.takeIf{ it.size() > 1 }?.getBoolean(1)
                autoPlay?.let {
                    if (it) {
                        view?.playAnimation()
                    }
                }
            }
        }
    }

    override fun onViewDestroy(view: KaraEvvivoLottieView) {
        super.onViewDestroy(view)
        // release runs after the base teardown. It pauses the animation and removes every animator
        // and composition listener, so the view sends no further events.
        view.release()
    }
}
