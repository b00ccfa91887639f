/*
 * Wraps a Lottie animation view so a Hippy-driven script layer can configure and observe it. A map
 * passed to setData (directly or through setConfig) chooses the scale type, repeat settings,
 * progress bounds and animation source, and these are applied in a task posted through ThreadUtil.
 * When a composition finishes loading, the view sends onAnimationReady and starts playback if
 * autoPlay is set. The constructors register animator callbacks that are re-sent as Hippy events
 * from this view. release removes both kinds of listener added here, so neither kind of event is
 * sent after it.
 */
package cn.zenrevik.tingshu.sv.business.localview

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import app.core.AppContextHolder2
import app.crashreport.CrashSampler
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieImageAsset
import com.bumptech.glide.Glide
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.HippyViewEvent
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.lordaren.modular.common.base.util.ThreadUtil
import evvivo.LogPrinter
import java.io.File

/**
 * Lottie view exposed to Evvivo. It forwards animation lifecycle callbacks as Evvivo events and also
 * supplies image assets through fetchBitmap.
 */
class KaraEvvivoLottieView : LottieAnimationView, HippyViewBase, ImageAssetDelegate {
    val TAG = "KaraLottieView"
    /**
     * Written by setData and read again when a composition finishes loading, so a source that
     * loads asynchronously still starts once it is ready.
     */
    private var autoPlay = false

    /**
     * Both constructors register the same two listeners, so every instance gets them once until
     * release removes them.
     */
    constructor(context: Context) : super(context) {
        initAnimatorListener()
        setLottieCallback()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAnimatorListener()
        setLottieCallback()
    }

    private fun initAnimatorListener() {
        super.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                HippyViewEvent("onAnimationStart").send(this@KaraEvvivoLottieView, HippyMap())
            }

            override fun onAnimationEnd(animator: Animator) {
                HippyMap().apply {
                    pushBoolean("isCancelled", false)
                    HippyViewEvent("onAnimationEnd").send(this@KaraEvvivoLottieView, this)
                }
            }

            // A cancel is reported under the same event name as a normal end, and receivers tell
            // the two apart by the isCancelled flag.
            override fun onAnimationCancel(animator: Animator) {
                HippyMap().apply {
                    pushBoolean("isCancelled", true)
                    HippyViewEvent("onAnimationEnd").send(this@KaraEvvivoLottieView, this)
                }
            }

            override fun onAnimationRepeat(animator: Animator) {
                HippyViewEvent("onAnimationRepeat").send(this@KaraEvvivoLottieView, HippyMap())
            }

        })
    }

    private fun setLottieCallback() {
        // This runs for every composition that loads, including each later source set by another
        // setData call.
        super.addLottieOnCompositionLoadedListener {
            HippyViewEvent("onAnimationReady").send(this@KaraEvvivoLottieView, HippyMap())
            if (autoPlay) {
                super.playAnimation()
            }
        }
    }

    /**
     * Builds the path from dirName, the separator and fileName, for example "images" and
     * "img_0.png" give "images/img_0.png". It then loads that path through Glide at the asset's
     * declared width and height. Because get() blocks, the call returns only after the load
     * completes or throws. A null asset is logged and yields null.
     */
    override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
        if (asset != null) {
            LogPrinter.info(TAG, "fetchBitmap dir = ${asset.dirName}, fileName = ${asset.fileName}")
            val bitmap = Glide.with(AppContextHolder2.getContext())
                .asBitmap()
                .load(asset.dirName + File.separator + asset.fileName)
                .submit(asset.width, asset.height)
                .get()
            return bitmap
        } else {
            LogPrinter.error(TAG, "asset is null")
            return null
        }
    }

    /**
     * Gestures are not dispatched for this view, and the setter below ignores its argument.
     */
    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return null
    }

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
    }

    /**
     * All options are read and autoPlay is stored before the source check. A null or empty source
     * therefore updates autoPlay but applies nothing else.
     */
    fun setData(data: HippyMap) {
        val source = data.getString("source")
        val resizeMode = data.getString("resizeMode")
        val loop = data.getBoolean("loop")
        autoPlay = data.getBoolean("autoPlay")
        val repeatCount = data.getInt("repeatCount")
        val maxProgress = data.getDouble("maxProgress")
        val minProgress = data.getDouble("minProgress")
        LogPrinter.info(
            TAG,
            "init autoPlay = $autoPlay, repeatCount = $repeatCount, resizeMode = $resizeMode, loop = $loop"
        )
        if (source.isNullOrEmpty()) {
            return
        }
        ThreadUtil.post {
            // Any other resizeMode, including null, keeps the current scale type.
            when (resizeMode) {
                "contain" -> {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }

                "cover" -> {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }

                "center" -> {
                    scaleType = ImageView.ScaleType.CENTER
                }

                else -> {

                }
            }
            super.setRepeatCount(repeatCount)
            // loop is only ever switched on here, so false leaves an earlier loop setting in
            // place.
            if (loop) {
                super.loop(loop)
            }
            if (autoPlay) {
                super.playAnimation()
            }
            // Bounds outside the open range 0 to 1 are ignored. For example, maxProgress 0.5 caps
            // playback at the halfway point, while 0 or 1.0 leaves the existing maximum.
            if (maxProgress > 0 && maxProgress < 1) {
                super.setMaxProgress(maxProgress.toFloat())
            }
            if (minProgress > 0 && minProgress < 1) {
                super.setMinProgress(minProgress.toFloat())
            }
            // Only a prefix is logged. For a 100-character source, min(20, 99) gives the first 20
            // characters.
            val l = source.substring(0, Math.min(20, source.length - 1))
            LogPrinter.info(TAG, "source = $l")
            // source is either a URL, inline JSON or an asset name
            if (source.startsWith("http")) {
                try {
                    super.setAnimationFromUrl(source)
                } catch (t: Throwable) {
                    CrashSampler.reportSampled(t, "KaraEvvivoLottieView setData setAnimationFromUrl error, source is $source", 100)
                }
            } else {
                if (source.startsWith("{")) {
                    // The JSON's hashCode string is used as the cache key, so identical JSON
                    // strings share a key.
                    super.setAnimationFromJson(source, source.hashCode().toString())
                } else {
                    // Anything else is treated as an asset name.
                    super.setAnimation(source)
                }
            }
        }
    }

    fun setConfig(data: HippyMap) {
        setData(data)
    }

    fun release() {
        super.pauseAnimation()
        super.removeAllAnimatorListeners()
        super.removeAllLottieOnCompositionLoadedListener()
    }

}
