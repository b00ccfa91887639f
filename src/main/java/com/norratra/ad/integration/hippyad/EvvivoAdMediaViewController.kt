/*
 * Exposes EvvivoMediaAdView to Hippy as the native view TMEEvvivoAdPlayerView. Hippy creates the
 * view here, sets its mute, url and posId props through the annotated setters, and sends playback
 * commands through dispatchFunction. Both dispatchFunction overloads go through dispatch, which
 * acts on the view's mediaView and downloadTask, and then pass the call to the superclass unless
 * dispatch returned true. Teardown happens both on the release command and in onViewDestroy, and
 * each one releases the media view and cancels the download task.
 */
package com.norratra.ad.integration.hippyad

import android.content.Context
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyViewController
import com.norratra.ad.common.log.Logger
import com.norratra.ad.player.PlayResumeReason
import com.norratra.ad.player.PlayResumeReporter

/**
 * 媒体控制器
 */
@HippyController(name = "TMEEvvivoAdPlayerView")
public class EvvivoAdMediaViewController : HippyViewController<EvvivoMediaAdView>() {

    /**
     * These strings must match the function names the Evvivo side dispatches.
     */
    companion object {
        public const val TAG = "EvvivoAdMediaViewController"
        public const val PLAY = "play"
        public const val PAUSE = "pause"
        public const val MUTE = "mute"
        public const val RESUME = "resume"
        public const val RELEASE = "release"
        public const val STOP = "stop"
    }

    public override fun createViewImpl(context: Context): View {
        return EvvivoMediaAdView(context)
    }

    override fun dispatchFunction(view: EvvivoMediaAdView?, functionName: String?, params: HippyArray?) {
        if (dispatch(view, functionName, params)) {
            return
        } else {
            super.dispatchFunction(view, functionName, params)
        }
    }

    override fun dispatchFunction(
        view: EvvivoMediaAdView?,
        functionName: String?,
        params: HippyArray?,
        promise: Promise?
    ) {

        if (dispatch(view, functionName, params)) {
            return
        } else {
            super.dispatchFunction(view, functionName, params, promise)
        }
    }

    // 只有缺少参数的mute返回true，其余情况仍交给父类处理
    private fun dispatch(view: EvvivoMediaAdView?, functionName: String?, params: HippyArray?): Boolean {
        Logger.info(TAG, "func : $functionName ")
        when (functionName) {
            MUTE -> {
                // A mute call with no arguments stops here and returns true, so neither the view
                // nor the superclass sees it.
                if ((params?.size() ?: 0) == 0) {
                    Logger.info(TAG, "no param ")
                    return true
                }
                // The first argument updates both the view's isMute flag and the media view's mute
                // state.
                val mute = params?.getBoolean(0) ?: true
                view?.isMute = mute
                view?.mediaView?.setMediaMute(mute)
            }
            PLAY -> {
                view?.startPlay()
            }
            PAUSE -> {
                view?.mediaView?.pausePlay()
                view?.mediaView?.pausedByDeveloper(true)
            }
            RESUME -> {
                view?.let { dispatchView ->
                    dispatchView.mediaView?.let {
                        // Only the first resume on a view reports PLAY_RESUME_FIRST, because the
                        // flag is cleared here, and every later resume reports PLAY_RESUME_LAST.
                        // If mediaView is null, nothing is reported or resumed.
                        if (dispatchView.isFirstResume) {
                            dispatchView.isFirstResume = false
                            PlayResumeReporter.report(dispatchView.reportKey, PlayResumeReason.PLAY_RESUME_FIRST)
                        } else {
                            PlayResumeReporter.report(dispatchView.reportKey, PlayResumeReason.PLAY_RESUME_LAST)
                        }
                        it.resume()
                    }
                }
            }
            STOP -> {
                view?.mediaView?.stopPlay()
            }
            RELEASE -> {
                view?.mediaView?.release()
                view?.downloadTask?.cancel()
            }
        }
        // Every command except the empty mute reaches this false, so the superclass
        // dispatchFunction also receives commands already handled above.
        return false
    }

    public override fun onViewDestroy(view: EvvivoMediaAdView?) {
        // This repeats the release command's teardown, so a view destroyed without a prior release
        // still frees its media view and cancels its download task.
        super.onViewDestroy(view)
        Logger.info(TAG, " onViewDestroy ")
        view?.mediaView?.release()
        view?.downloadTask?.cancel()
    }

    /**
     * Exceptions from the view's setter are caught and dropped, so they never reach Hippy. Unset
     * props arrive as true for mute and as an empty string for url and posId.
     */
    @HippyControllerProps(name = "mute",defaultBoolean = true, defaultType = "boolean")
    public fun setVideoMute(evvivoMediaAdView: EvvivoMediaAdView, isMute: Boolean) {
        try {
            evvivoMediaAdView.setVideoMute(isMute)
        } catch (th: Throwable) {
            // 忽略异常
        }
    }

    @HippyControllerProps(name = "url",defaultString = "", defaultType = "string")
    public fun setPlayUrl(evvivoMediaAdView: EvvivoMediaAdView, url: String?) {
        try {
            evvivoMediaAdView.setPlayUrl(url)
        } catch (th: Throwable) {
            // 忽略异常
        }
    }

    @HippyControllerProps(name = "posId",defaultString = "", defaultType = "string")
    public fun setPosId(evvivoMediaAdView: EvvivoMediaAdView, posId: String?) {
        try {
            evvivoMediaAdView.setPosId(posId)
        } catch (th: Throwable) {
            // 忽略异常
        }
    }

    public override fun onManageChildComplete(view: EvvivoMediaAdView) {
        // Runs after Evvivo finishes adding or removing children, so childCount is final here.
        view.setChildCountAndUpdate(view.childCount)
    }
}
