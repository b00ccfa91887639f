/*
 * Exposes KaraAudioView to Hippy scripts as the component "KaraAudioView". Boolean props switch on
 * which playback events the view reports, and "songInfo" hands the view its song data.
 * dispatchFunction maps a call name to one view method and resolves the promise exactly once
 * through returnResult with a "code" and a "message". Code 0 means the view returned true; -100
 * means the view was null or returned false; -101 means the name matched no branch; -102 means a
 * required argument was missing.
 */
package cn.zenrevik.tingshu.sv.business.localview.audio

import android.content.Context
import android.view.View
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.module.evvivo.views.audio.KaraAudioView
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.tencent.mtt.hippy.uimanager.HippyGroupController

@HippyController(
    name = "KaraAudioView"
)
open class KaraAudioViewController : HippyGroupController<KaraAudioView>() {
    /**
     * Log tag used by dispatchFunction for every incoming call and for the seek and setVoice
     * argument logs.
     */
    var TAG: String = "KaraAudioViewController"

    @HippyControllerProps(
        name = "songInfo",
        defaultType = HippyControllerProps.MAP
    )
    /**
     * The map is passed to the view unchanged; this controller does not check its contents.
     */
    fun setSongInfo(karaAudioView: KaraAudioView, evvivoMap: HippyMap) {
        karaAudioView.setSongInfo(evvivoMap)
    }

    @HippyControllerProps(
        name = "OnPlayPreparing",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    /**
     * This prop key starts with a capital O, unlike the other event props, so scripts must send it
     * with exactly that spelling.
     */
    fun onPlayPreparing(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.onPreparingCallbackEnabled = enabled
    }

    @HippyControllerProps(
        name = "onPlayPrepared",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    /**
     * Like every boolean prop here, it defaults to false, so the event stays off until a script
     * sets it to true.
     */
    fun onPlayPrepared(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.onPlayPreparedCallbackEnabled = enabled
    }

    @HippyControllerProps(
        name = "onPlayStart",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onPlayStart(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.onPlayStartCallbackEnabled = enabled
    }

    @HippyControllerProps(
        name = "onPlayPause",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onPlayPause(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.onPlayPauseCallbackEnabled = enabled
    }

    @HippyControllerProps(
        name = "onPlayStop",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onPlayStop(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.onPlayStopCallbackEnabled = enabled
    }

    @HippyControllerProps(
        name = "onPlayComplete",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onPlayComplete(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.onPlayCompleteCallbackEnabled = enabled
    }

    @HippyControllerProps(
        name = "onPlayError",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onPlayError(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.onPlayErrorCallbackEnabled = enabled
    }

    override fun createViewImpl(context: Context?): View? {
        // Passes no props map, so this path always returns null, because the two-argument overload
        // refuses a null map.
        return createViewImpl(context, null);
    }

    /**
     * A view is built only when both the context and the props map are non-null. The inner return
     * null exits the whole function, not just the let block.
     */
    override fun createViewImpl(context: Context?, evvivoMap: HippyMap?): View? {
        return context?.let {
            if (evvivoMap == null) {
                return null
            }
            // 替换为这里的播放器
            KaraAudioView(it)
        }
    }

    override fun onViewDestroy(audioPlayerView: KaraAudioView?) {
        // A null view is skipped; otherwise destroy is called when Hippy tears the view down.
        audioPlayerView?.let {
            it.destroy()
        }
    }

    // 增加监听 进度
    @HippyControllerProps(
        name = "onPlayProgress",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onPlayProgress(karaAudioView: KaraAudioView, enabled: Boolean) {
        // Sets progressEventsEnabled on the view; it defaults to false like the other event props.
        karaAudioView.progressEventsEnabled = enabled
    }


    // 增加监听 激活播放
    @HippyControllerProps(
        name = "onPlayBuffering",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onPlayBuffering(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.volumeSetPending = enabled
    }

    @HippyControllerProps(
        name = "onSeekPrepared",
        defaultType = HippyControllerProps.BOOLEAN,
        defaultBoolean = false
    )
    fun onSeekPrepared(karaAudioView: KaraAudioView, enabled: Boolean) {
        karaAudioView.autoReleaseEnabled = enabled
    }
    /**
     * [code] 0成功，其他为错误码
     * [message] 其他描述
     * [obj] 对象
     */
    fun returnResult(promise: Promise, code: Int, message: String, obj: HippyMap? = null) {
        // When obj is given, code and message are written into that same map, so extra fields
        // travel with them. For example, getState resolves {state: s, code: 0, message: ""}.
        val ret = obj ?: HippyMap()
        ret.pushInt("code", code)
        ret.pushString("message", message)
        promise.resolve(ret)
    }

    override fun dispatchFunction(
        audioPlayerView: KaraAudioView?,
        functionName: String?,
        evvivoArray: HippyArray?,
        promise: Promise
    ) {

        LogUtil.g(TAG, "dispatchFunction functionName = $functionName")

        when (functionName) {
            "play" -> {
                // A null view makes the safe call yield null, and null == true is false, so a
                // missing view resolves -100 rather than throwing.
                if (audioPlayerView?.play(true) == true){
                    returnResult(promise, 0,"")
                }else{
                    returnResult(promise, -100,"")
                }
                // Each branch returns after resolving, so control never reaches the -101 fallback
                // and the promise is not resolved twice.
                return;
            }
            "stop" -> {
                if (audioPlayerView?.stop() == true){
                    returnResult(promise, 0,"")
                }else{
                    returnResult(promise, -100,"")
                }
                return;
            }
            "pause" -> {
                if (audioPlayerView?.pause() == true){
                    returnResult(promise, 0,"")
                }else{
                    returnResult(promise, -100,"")
                }
                return;
            }
            "resume" -> {
                if (audioPlayerView?.resume() == true){
                    returnResult(promise, 0,"")
                }else{
                    returnResult(promise, -100,"")
                }
                return;
            }
            "release" -> {
                if (audioPlayerView?.release() == true){
                    returnResult(promise, 0,"")
                }else{
                    returnResult(promise, -100,"")
                }
                return;
            }

            "seek" -> {
                // 使用安全类型转换为 HippyMap，并检查是否包含 "position" 键
                val position =
                    if (evvivoArray?.get(0) is HippyMap && (evvivoArray.get(0) as HippyMap).containsKey("position"))
                        (evvivoArray.get(0) as HippyMap).getInt("position")
                    else
                        null

                // 同样处理 autoPlay，假设它是一个布尔值
                val autoPlay =
                    if (evvivoArray?.get(0) is HippyMap && (evvivoArray.get(0) as HippyMap).containsKey("autoPlay"))
                        (evvivoArray.get(0) as HippyMap).getBoolean("autoPlay")
                    else
                        null

                // Both values are read only when the first argument is a HippyMap that holds the
                // key; otherwise each is null. For example, [{position: 5000}] gives position 5000
                // and autoPlay null, and the null autoPlay is still passed to seek.
                LogUtil.g(TAG, "seek position = $position, autoPlay = $autoPlay")

                // 检查 position 是否为 null
                if (position != null) {
                    // 检查 audioPlayerView 和 seek 方法是否返回 true
                    if (audioPlayerView?.seek(position, autoPlay) ?: false) {
                        returnResult(promise, 0, "")
                    } else {
                        returnResult(promise, -100, "")
                    }
                } else {
                    // Without a position, seek is never called and -102 is resolved.
                    returnResult(promise, -102, "")
                }
                return
            }

            "setVoice" -> {
                var volume = (evvivoArray?.get(0) as HippyMap?)
                    ?.getInt("volume")
                // volume is null only when the argument array or its first element is null; those
                // cases resolve -102.
                LogUtil.g(TAG, "setVolume volume = $volume")
                if (volume != null) {
                    // Dividing by 1.0f only converts the Int to a Float without scaling it, so 80
                    // becomes 80.0f.
                    if (audioPlayerView?.setVoice(volume/1.0f) ?: false){
                        returnResult(promise, 0,"")
                    }else{
                        returnResult(promise, -100,"")
                    }
                }else{
                    returnResult(promise, -102,"")
                }
                return;
            }
            // 获取State
            "getState" -> {
                // With a null view, run resolves -100 and its return leaves dispatchFunction, so
                // no state map is built and no second resolve happens.
                val state: Int = audioPlayerView?.getState() ?: run {
                    returnResult(promise, -100,"")
                    return
                }

                val ret = HippyMap()
                ret.pushInt("state", state)
                // The state is placed in a fresh map, and returnResult adds code 0 and an empty
                // message beside it.
                returnResult(promise, 0,"",ret)
                return;
            }


        }
        // Reached only for names that match no branch, including a null functionName.
        returnResult(promise, -101,"")
        return
    }


}
