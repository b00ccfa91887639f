/*
 * Shows video on a TextureView inside the audio view it extends, and sizes that texture to the
 * container according to a fit mode read once from the HippyMap. When the player reports a new
 * video size, onVideoSizeChanged stores it and posts applyFitMode to the main thread. applyFitMode
 * changes the texture's layout params, and for "cover" also its transform matrix. It then runs
 * relayoutTask at once, which measures and lays out this view at its current bounds. Attaching to
 * a window and setChildCountAndUpdate post the same task again one second later.
 */
package cn.zenrevik.tingshu.sv.business.localview.video

import android.content.Context
import android.graphics.Matrix
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.module.evvivo.views.audio.KaraAudioView
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.utils.LogUtils
import evvivo.loader.util.ThreadUtil

class KaraVideoView(
    context: Context,
    evvivoMap: HippyMap
) : KaraAudioView(context) {
    /**
     * Last reported video size; both start at 0, so the first non-zero report always reaches
     * applyFitMode.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    private val globalPlay: Boolean = evvivoMap.getBoolean("globalPlay")
    /**
     * Falls back to "contain" when the map has no string; any value other than "fill", "contain"
     * or "cover" only logs an error and leaves the texture at its current size.
     */
    private val fitMode: String = evvivoMap.getString("fitMode") ?: "contain"
    override val textureView: TextureView = TextureView(context)
    private val audioListener: KaraAudioView.AudioFocusListener = KaraAudioView.AudioFocusListener(this)
    /**
     * One shared Runnable, run directly after a fit change and posted with a delay by
     * scheduleRelayout.
     */
    private val relayoutTask: Runnable = Runnable { relayoutView() }

    init {
        // TAG is set on the KaraAudioView type rather than on this instance, so every view that
        // logs with it uses this value from now on.
        KaraAudioView.TAG = "KaraVideoView"
        uninterruptedWhenMute = evvivoMap.getBoolean("uninterruptedWhenMute")
        LogUtil.g(
            KaraAudioView.TAG,
            "globalPlay = $globalPlay, fitMode = $fitMode, uninterruptedWhenMute = $uninterruptedWhenMute"
        )
        // The texture starts as a centred 1x1 placeholder until the first video size arrives;
        // gravity keeps a letterboxed "contain" result centred.
        textureView.layoutParams = FrameLayout.LayoutParams(1, 1).apply {
            gravity = Gravity.CENTER
        }
        this.addView(textureView)
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        LogUtil.g(KaraAudioView.TAG, "onVideoSizeChanged width = $width, height = $height")
        // A repeated report of the same size, such as 1280x720 twice, is ignored, so no extra
        // relayout happens.
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width
            videoHeight = height
            ThreadUtil.runOnMainThread {
                applyFitMode(
                    textureView,
                    width,
                    height
                )
            }
        }
    }

    private fun relayoutView() {
        // Without a window token the view is not attached, so it is not measured or laid out here;
        // attaching later schedules a relayout anyway.
        if (windowToken == null) {
            return
        }
        // Measures with EXACTLY at the current size and lays out at the same bounds, so the
        // texture's changed params take effect now instead of waiting for a parent layout pass.
        this.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        this.layout(left, top, right, bottom)
    }

    private fun updateTextureOnPlay() {
        if (globalPlay) {
            LogUtil.g(KaraAudioView.TAG, "global play update texture")
        }
    }

    private fun applyFitMode(view: TextureView, width: Int, height: Int) {
        val viewWidth = this.width
        val viewHeight = this.height
        when (fitMode) {
            "fill" -> {
                view.layoutParams.run {
                    this.width = viewWidth
                    this.height = viewHeight
                }
                // Assigning the mutated params back to the view makes it pick up the new width and
                // height.
                view.layoutParams = view.layoutParams
                relayoutTask.run()
            }

            "contain" -> {
                // Example: a 1920x1080 video in a 1080x1920 view gives widthScale 1.78 and
                // heightScale 0.56, so width becomes 1080 and height becomes 1080/1.78 = 607.
                val widthScale = width.toFloat() / viewWidth.toFloat()
                val heightScale = height.toFloat() / viewHeight.toFloat()
                view.layoutParams.run {
                    if (widthScale >= heightScale) {
                        this.width = viewWidth
                        this.height = (height / widthScale).toInt()
                    } else {
                        this.width = (width / heightScale).toInt()
                        this.height = viewHeight
                    }
                }
                view.layoutParams = view.layoutParams
                relayoutTask.run()
            }

            "cover" -> {
                view.layoutParams.run {
                    this.width = viewWidth
                    this.height = viewHeight
                }
                view.layoutParams = view.layoutParams
                // This relayout must come first, because the matrix below reads view.width and
                // view.height, and those only reflect the full size after layout.
                relayoutTask.run()
                // Scale the texture around its center by the larger ratio so the video covers the view
                val scaleX = view.width.toFloat() / width.toFloat()
                val scaleY = view.height.toFloat() / height.toFloat()
                val matrix = Matrix()
                // With the pre-operations, a texture point is first scaled to the video's own
                // pixel size and then shifted to centre it. Example: view 1080x1920, video
                // 1920x1080: the scale gives 1920x1080 and the shift is (-420, 420).
                matrix.preTranslate(
                    ((view.width - width) / 2).toFloat(),
                    ((view.height - height) / 2).toFloat()
                )
                matrix.preScale(
                    width.toFloat() / view.width.toFloat(),
                    height.toFloat() / view.height.toFloat()
                )
                // Uses the larger ratio so that both sides reach the view. In the example, scaleY
                // is 1.78, which makes the picture 3413x1920: it fills the height and crops the
                // sides.
                if (scaleX < scaleY) {
                    matrix.postScale(
                        scaleY, scaleY, (view.width / 2).toFloat(),
                        (view.height / 2).toFloat()
                    )
                } else {
                    matrix.postScale(
                        scaleX, scaleX, (view.width / 2).toFloat(),
                        (view.height / 2).toFloat()
                    )
                }
                view.setTransform(matrix)
                // Redraws with the new transform; postInvalidate can also be called from off the
                // main thread.
                view.postInvalidate()
            }

            else -> {
                LogUtil.b(KaraAudioView.TAG, "not support fitMode($fitMode)")
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (windowToken != null) {
            scheduleRelayout()
        } else {
            LogUtil.b(KaraAudioView.TAG, "getWindowToken() is null")
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (globalPlay) {
            ThreadUtil.runOnMainThread { }
        }
    }

    /**
     * count is only logged; the call's effect is a delayed relayout when the view is attached.
     */
    fun setChildCountAndUpdate(count: Int) {
        LogUtils.d(KaraAudioView.TAG, "doUpdateInternal: ${hashCode()}, childCount=$count")
        if (windowToken != null) {
            scheduleRelayout()
        } else {
            LogUtils.e(KaraAudioView.TAG, "getWindowToken() is null")
        }
    }

    override fun notifyStart(fromTag: Int) {
        super.notifyStart(fromTag)
        LogUtil.g(KaraAudioView.TAG, "onMusicPlay fromTag $fromTag")
        // 100 ms after playback starts, updateTextureOnPlay runs; in this class it only logs, and
        // only when globalPlay is set.
        ThreadUtil.postDelayed(
            { updateTextureOnPlay() },
            100L
        )
    }

    override fun notifyPause(fromTag: Int) {
        super.notifyPause(fromTag)
    }

    private fun scheduleRelayout() {
        // Each call posts another run after 1000 ms; no earlier run is removed, so calls in quick
        // succession relayout more than once.
        ThreadUtil.postDelayed(relayoutTask, 1000)
    }

    override fun destroy() {
        LogUtil.g(KaraAudioView.TAG, "${hashCode()}-onViewDestroy")
        super.destroy()
    }

    fun getVideoTextureView() = textureView
}
