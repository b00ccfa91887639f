/*
 * A Hippy-hosted FrameLayout that downloads an mp4 animation through KaraokeAnimProxy, plays it in
 * a child InnerAnimView, and sends "onAnimationReady" and "onAnimationEnd" events back to Hippy.
 * setConfig stores the settings and starts the download. mLoadResListener then moves to the UI
 * thread, creates the player, and starts it when autoPlay is set. videoAnim holds the single
 * current player, and play, stop, pause and resume take mAnimLock around it; listener callbacks
 * compare their view with videoAnim so that replaced players are ignored. InnerAnimView reports
 * the surface size to its player only after both a layout pass and a surface texture have arrived.
 * Each resource's config.json is parsed into a LayerItem and kept in an LruCache shared by all
 * instances.
 */
package com.tencent.karaoke.module.evvivo.views.lottie

import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.AttributeSet
import android.util.JsonReader
import android.util.LruCache
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import app.richmedia.EvvivoMixResourceFetcher
import app.richmedia.KaraokeAnimProxy
import app.richmedia.LayerItem
import app.crashreport.CrashSampler
import animcore.AnimFrame
import com.tencent.component.utils.LogUtil
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.HippyViewBase
import com.tencent.mtt.hippy.uimanager.HippyViewEvent
import com.tencent.mtt.hippy.uimanager.NativeGestureDispatcher
import com.tencent.qgame.animplayer.AnimView
import com.lordaren.modular.common.base.util.StringUtil2
import com.lordaren.modular.common.base.util.ThreadUtil
import animcallback.AnimListener
import java.io.File
import java.io.FileReader
import kotlin.math.roundToInt
import daltelix.DownloadListener2

class KaraVideoAnimView : FrameLayout, HippyViewBase {

    /**
     * The current player child, null before creation and after stop(); in this class every
     * assignment happens while mAnimLock is held.
     */
    var videoAnim: com.tencent.qgame.animplayer.AnimView? = null

    /**
     * Ensures onAnimationReady goes out only once; setConfig clears it only when it stops a player
     * for which k() returned true.
     */
    var hasSendEvent: Boolean = false
    val mAnimLock = Any()
    val mAnimProxy = KaraokeAnimProxy()

    /**
     * Posted by InnerAnimView to force a measure and layout with the current bounds.
     */
    val mMeasureAndLayout = Runnable { measureAndLayout(this@KaraVideoAnimView) }

    val mLoadResListener = object : DownloadListener2 {
        override fun onResError(errorCode: Int) {
            LogUtil.b(TAG, "onResError $errorCode")
        }

        // The path argument is only logged; playIfReady uses the resPath property, which is
        // rebuilt from the fields that setConfig last stored.
        override fun onResAvailable(resPath: String) {
            LogUtil.g(TAG, "onResAvailable:$resPath")
            ThreadUtil.runOnUiThread { playIfReady() }
        }

        private fun playIfReady() {
            synchronized(mAnimLock) {
                // If k() returns true on the current player, nothing is created or started.
                if (videoAnim?.k() == true) {
                    return
                }

                val mp4File = File(resPath)

                if (!mp4File.exists()) {
                    LogUtil.b(TAG, "file not exist ${mp4File.getName()}")
                    return
                }

                // This does nothing when a player already exists, so an existing view is reused
                // with its earlier loop and fetcher settings.
                createVideoAnim()

                // Without autoPlay the view is created, but playback waits for play() or resume().
                if (autoPlay) {
                    startPlay(mp4File)
                }
            }
        }
    }

    var autoPlay: Boolean = false
    var useRatio: Boolean = false
    /**
     * -1 becomes Int.MAX_VALUE loops in createVideoAnim.
     */
    var repeatCount: Int = -1
    var resourceUrl = ""
    var resourceId = 0
    var lastSetConfig = 0L
    /**
     * Selects the resource_<level> folder; setConfig raises values of 0 or less to 1.
     */
    var level: Int = 1
    var subDirectory = ""
    var mixTag: HippyMap = HippyMap()
    var mixImage: HippyMap = HippyMap()

    /**
     * For example, resourceId 123, subDirectory "gift" and level 2 give
     * <root>/gift/resource_2/1.mp4, where root is what getResourcePath("123") returns.
     */
    val resPath: String
        get() = "${mAnimProxy.getResourcePath(resourceId.toString())}${File.separator}${subDirectory}${File.separator}resource_$level${File.separator}1.mp4"

    /**
     * The directory in which loadConfig looks for config.json.
     */
    private val resConfigPath: String
        get() = "${mAnimProxy.getResourcePath(resourceId.toString())}${File.separator}${subDirectory}"

    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(
        context,
        attributes
    )

    /**
     * The cache is keyed only by resId, so a hit ignores dir. A missing file or a parse failure
     * returns null, and a null is not cached, so the next call reads the file again.
     */
    fun loadConfig(dir: String, resId: String): LayerItem? {
        val cacheRes = configCache.get(resId)
        if (cacheRes != null) {
            return cacheRes
        }

        val file = File(dir + File.separator + "config.json")
        val ret = LayerItem.Builder()
        if (!file.exists()) {
            LogUtil.g(TAG, file.path + " is not exist")
            return null
        }

        var reader: JsonReader? = null

        try {
            // A resId that is not numeric throws here and ends in the catch below, which returns
            // null.
            ret.resourceId = Integer.parseInt(resId)
            reader = JsonReader(FileReader(file))

            reader.beginObject()
            while (reader.hasNext()) {
                val tagName = reader.nextName()

                // Each known key fills the builder field shown next to it. Any other key is
                // skipped so that the reader stays on the next name.
                when (tagName) {
                    "Resourcetype" -> ret.type = reader.nextInt()
                    "RepeatCount" -> ret.pivot = reader.nextInt()
                    "PositionY" -> ret.posY = reader.nextDouble()
                    "PositionYType" -> ret.posYType = reader.nextInt()
                    "BlendMode" -> ret.mode = reader.nextInt()
                    "Skip" -> ret.layerIndex = reader.nextInt()
                    "Fps" -> ret.frameRate = reader.nextInt()
                    "Ratio" -> ret.ratio = reader.nextDouble()
                    "FullScreen" -> ret.fullFlag = reader.nextInt()
                    "interactive_gift_type" -> {
                        // A failure on this key is logged, reported through CrashSampler and
                        // replaced with 0, instead of going straight to the outer catch.
                        try {
                            ret.offsetX = reader.nextInt()
                        } catch (e: Exception) {
                            LogUtil.g(
                                TAG,
                                "interactive_gift_type , decode fail ，" + e.message
                            )
                            CrashSampler.reportException(
                                e,
                                "interactive_gift_type , decode fail, resId = $resId")
                            ret.offsetX = 0
                        }
                    }
                    "interactive_gift_avatar_animation_type" -> {
                        try {
                            ret.offsetY = reader.nextInt()
                        } catch (e: Exception) {
                            LogUtil.g(
                                TAG,
                                "interactive_gift_avatar_animation_type , decode fail ，" + e.message
                            )
                            CrashSampler.reportException(
                                e,
                                "interactive_gift_avatar_animation_type , decode fail, resId = $resId"
                            )
                            ret.offsetY = 0
                        }
                    }
                    else -> reader.skipValue()
                }
            }
            reader.endObject()
        } catch (e: Exception) {
            LogUtil.g(TAG, "decode fail ，" + e.message)
            return null
        } catch (e: Throwable) {
            LogUtil.g(TAG, "decode fail Throwable，" + e.message)
            return null
        } finally {
            // Closing the JsonReader also closes the FileReader it wraps; an error while closing
            // is ignored.
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: Exception) {
                }
            }
        }
        // Records the directory the config came from on the built item.
        ret.path = dir

        val layerItem = ret.build()
        // Shared by every instance of the view; once the ten entries are full, the least recently
        // used one is dropped.
        configCache.put(resId, layerItem)
        return layerItem
    }

    /**
     * The new view is fully configured and wired before being stored in videoAnim, so that the
     * listener's stale check sees only a finished player.
     */
    fun createVideoAnim() {
        if (videoAnim != null) {
            LogUtil.b(TAG, "videoAnim is not null")
            return
        }

        val tempAnim = InnerAnimView(context)
        val layoutParams = buildLayoutParams()

        // For example, repeatCount -1 loops Int.MAX_VALUE times, while 3 is passed on unchanged.
        tempAnim.setLoop(if (repeatCount == -1) Int.MAX_VALUE else repeatCount)
        // A mix fetcher is attached only when at least one of mixTag or mixImage has entries.
        if (!(mixTag.size() == 0 && mixImage.size() == 0)) {
            tempAnim.setFetchResource(EvvivoMixResourceFetcher(tempAnim.context, mixTag, mixImage))
        }
        tempAnim.setBackgroundColor(Color.TRANSPARENT)
        addView(tempAnim, layoutParams)

        tempAnim.setAnimListener(object : AnimListener {

            override fun onVideoStart() {
                LogUtil.g(
                    TAG,
                    "onVideoStart:${videoAnim?.width},${videoAnim?.height},${videoAnim?.let { it.visibility == View.VISIBLE }},texture:${tempAnim.logStr}"
                )

                // On API 28 and below the view starts transparent and is revealed once playback starts
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    // Posted to the UI thread and checked again under the lock, because the player
                    // may have been replaced in the meantime.
                    ThreadUtil.runOnUiThread {
                        synchronized(mAnimLock) {
                            if (tempAnim == videoAnim) {
                                tempAnim.alpha = 1f
                            }
                        }
                    }
                }

                // If stop() or play() has replaced videoAnim since this view was created, the old
                // view has t() called on it and no event is sent.
                synchronized(mAnimLock) {
                    if (tempAnim != videoAnim) {
                        LogUtil.l(TAG, "onVideoStart but not current view, stop it")
                        tempAnim.t()
                        return
                    }
                }

                if (!hasSendEvent) {
                    LogUtil.g(TAG, "sendBack $this--${this@KaraVideoAnimView.resourceId}")
                    val param = HippyMap()
                    HippyViewEvent("onAnimationReady").send(this@KaraVideoAnimView, param)
                    hasSendEvent = true
                }
            }

            override fun onVideoRender(frameIndex: Int, config: AnimFrame?) {
            }

            // Sent each time the player completes, with no stale-view check.
            override fun onVideoComplete() {
                LogUtil.g(TAG, "onVideoComplete")
                val param = HippyMap()
                HippyViewEvent("onAnimationEnd").send(this@KaraVideoAnimView, param)
            }

            override fun onVideoDestroy() {
                LogUtil.g(TAG, "onVideoDestroy")
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
                LogUtil.b(TAG, "onFailed")
            }
        })

        videoAnim = tempAnim
    }

    /**
     * Fills the parent by default. With useRatio, ratio is read as height over width and the video
     * is centered: on a 1080x1920 view with ratio 1.5, 1920/1080 ≈ 1.78 ≥ 1.5, so height becomes
     * 1620; on a 1080x1200 view, 1.11 < 1.5, so width becomes 1200/1.5 = 800.
     */
    fun buildLayoutParams(): LayoutParams {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        if (!useRatio) return layoutParams

        val resourceConfigBean = loadConfig(resConfigPath, resourceId.toString())
        val ratio = resourceConfigBean?.ratio
        // Falls back to full size when the config is missing, the ratio is not positive, or the
        // view has not been measured yet.
        if (resourceConfigBean == null
            || ratio == null
            || ratio <= 0
            || measuredHeight == 0
            || measuredWidth == 0
        ) {
            return layoutParams
        }

        layoutParams.gravity = Gravity.CENTER
        if (measuredHeight.toFloat() / measuredWidth < ratio) {
            layoutParams.width = (measuredHeight / ratio).roundToInt()
        } else {
            layoutParams.height = (measuredWidth * ratio).roundToInt()
        }

        return layoutParams
    }

    /**
     * l() is called only when j() returns false.
     */
    fun pause() {
        synchronized(mAnimLock) {
            LogUtil.g(TAG, "pause:$videoAnim")
            videoAnim?.let {
                if (!it.j())
                    it.l()
            }
        }
    }

    /**
     * stop() takes the lock itself and removes the old view first, so a fresh player is always
     * created here.
     */
    fun play() {
        LogUtil.g(TAG, "play:$videoAnim")
        stop()

        synchronized(mAnimLock) {
            createVideoAnim()

            val mp4File = File(resPath)

            if (mp4File.exists()) {
                // Made visible again because setConfig hides the view.
                videoAnim?.visibility = View.VISIBLE
                startPlay(mp4File)
            } else {
                LogUtil.b(TAG, "file not exist ${mp4File.getAbsolutePath()}")
            }
        }
    }

    /**
     * If k() returns false, the player is rebuilt through play(); otherwise o() is called only
     * when j() returns true. play() takes mAnimLock again, which JVM monitors allow for the same
     * thread.
     */
    fun resume() {
        synchronized(mAnimLock) {
            val tempAnim = videoAnim
            LogUtil.g(TAG, "resume:$tempAnim")
            tempAnim?.let {
                if (!it.k()) {
                    play()
                } else if (it.j()) {
                    it.o()
                }
            }
        }
    }

    /**
     * Not locked itself; every call in this class is made while mAnimLock is held.
     */
    fun startPlay(mp4File: File) {
        LogUtil.g(TAG, "startPlay-- $videoAnim" + " --" + mp4File.absolutePath)
        videoAnim?.q(mp4File)
    }

    /**
     * Calls o() when j() returns true, then t(), then detaches the view. Clearing videoAnim makes
     * later callbacks from that view count as stale.
     */
    fun stop() {
        synchronized(mAnimLock) {
            val tempAnim = videoAnim
            LogUtil.g(TAG, "stop:$tempAnim")
            tempAnim?.let {
                if (it.j()) {
                    it.o()
                }
                it.t()
                removeView(it)
            }
            videoAnim = null
        }
    }

    fun setConfig(evvivoMap: HippyMap) {
        LogUtil.g(TAG, "setConfig")

        // The old view stays hidden until play() shows it again or it is replaced.
        videoAnim?.visibility = View.INVISIBLE

        // A config is rejected only when the id is 0 and the url is empty together; either one
        // alone is enough.
        if (evvivoMap.getInt("resourceId") == 0 && StringUtil2.isEmpty(evvivoMap.getString("url"))) {
            LogUtil.b(TAG, "resource is error")
            return
        }

        resourceUrl = evvivoMap.getString("url")
        resourceId = evvivoMap.getInt("resourceId")
        level = evvivoMap.getInt("level")
        if (level <= 0) {
            level = 1
        }
        lastSetConfig = System.currentTimeMillis()

        // A player is torn down only if k() returns true; otherwise the existing view survives
        // into the next playIfReady.
        if (videoAnim?.k() == true) {
            stop()
            hasSendEvent = false
        }

        autoPlay = evvivoMap.getBoolean("autoPlay")
        useRatio = evvivoMap.getBoolean("useRatio")
        repeatCount = evvivoMap.getInt("repeatCount")
        subDirectory = evvivoMap.getString("subDirectory") ?: ""
        mixTag = evvivoMap.getMap("mixTag") ?: HippyMap()
        mixImage = evvivoMap.getMap("mixImage") ?: HippyMap()
        LogUtil.g(
            TAG,
            "resourceId:$resourceId,subDirectory:$subDirectory, $this"
        )
        // The download result arrives in mLoadResListener, which uses the fields set above.
        mAnimProxy.downloadResource(mLoadResListener, resourceId.toLong(), resourceUrl)
    }

    fun detachedFromWindow() {
        LogUtil.g(TAG, "detachedFromWindow:$videoAnim")
    }

    /**
     * No gesture dispatcher is kept: the getter always returns null and the setter ignores its
     * argument.
     */
    override fun getGestureDispatcher(): NativeGestureDispatcher? {
        return null
    }

    override fun setGestureDispatcher(dispatcher: NativeGestureDispatcher?) {
    }

    /**
     * Adds its TextureView only once the view has a size, and tells the player the size only after
     * both the layout pass and the surface are ready.
     */
    inner class InnerAnimView(context: Context) : AnimView(context) {
        private val logTag: String = TAG + "_InnerAnimView"

        private var sizeChanged = false
        private var needPrepareTextureView = false
        private var awaitingLayout = false
        private var surfaceCount = 0
        /**
         * One count comes from the first onLayout after addTextureView and one from
         * onSurfaceTextureAvailable, in either order.
         */
        private val expectedSurfaceCount = 2

        private val addTextureViewTask = Runnable { addTextureView(this, context, this@KaraVideoAnimView) }

        /**
         * Resets the layout flag and the counter, replaces any old children with a non-opaque
         * TextureView that reports to this view, then posts the owner's forced layout so that
         * onLayout adds its count.
         */
        private fun addTextureView(view: InnerAnimView, context: Context, owner: KaraVideoAnimView) {
            LogUtil.g(view.logTag, "addTextureView")
            view.awaitingLayout = true
            view.surfaceCount = 0
            view.removeAllViews()
            val textureView = TextureView(context)
            textureView.isOpaque = false
            textureView.surfaceTextureListener = view
            view.innerTextureView = textureView

            // On API 28 and below the view stays transparent until playback starts
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                view.alpha = 0f
            }

            view.addView(view.innerTextureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            view.uiHandler.post(owner.mMeasureAndLayout)
        }

        val logStr: String
            get() = "${this.innerTextureView?.width},${this.innerTextureView?.height},${this.innerTextureView?.let { it.visibility == View.VISIBLE }}"

        /**
         * Once onSizeChanged has run, the texture is added on the UI handler; before that, the
         * work is deferred through needPrepareTextureView.
         */
        override fun m() {
            LogUtil.g(logTag, "prepareTextureView,onSizeChangedCalled:$sizeChanged")
            if (sizeChanged) {
                uiHandler.post(addTextureViewTask)
            } else {
                LogUtil.g(logTag, "onSizeChanged not called")
                needPrepareTextureView = true
            }
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            LogUtil.g(logTag, "onAttachedToWindow")
            // The forced layout is posted only when the view is actually attached to a window.
            if (windowToken != null) {
                uiHandler.post(mMeasureAndLayout)
            } else {
                LogUtil.g(logTag, "getWindowToken() is null")
            }
        }

        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            LogUtil.g(logTag, "AnimView onSizeChanged w=$w, h=$h, needPrepareTextureView=$needPrepareTextureView")
            sizeChanged = true
            // Runs m() again if it was deferred for lack of a size.
            if (needPrepareTextureView) {
                needPrepareTextureView = false
                m()
            }
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            LogUtil.g(logTag, "onLayout:$sizeChanged")
            // Only the first layout after addTextureView counts, so later layouts cannot push the
            // counter past two.
            if (awaitingLayout) {
                awaitingLayout = false
                surfaceCount++
                notifyTextureAvailable()
            }
        }

        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            LogUtil.g(logTag, "onSurfaceTextureAvailable,surface:$surface,width:$width,height:$height")
            // The surface is stored before counting so that it is in place when the player is
            // notified.
            this.surface = surface
            surfaceCount++
            notifyTextureAvailable()
        }

        // The player is told the size only once both the layout and the surface are ready
        fun notifyTextureAvailable() {
            // Fires only when the counter equals exactly two, which is once per addTextureView
            // cycle.
            if (surfaceCount == expectedSurfaceCount) {
                LogUtil.g(logTag, "notifyTextureAvailable,width:$width,height:$height")
                player?.onSurfaceTextureAvailable(width, height)
            }
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }

        /**
         * Identity hash in hex, so that log lines can tell the player instances apart.
         */
        override fun toString(): String { return "InnerAnimView{${Integer.toHexString(System.identityHashCode(this))}}" }
    }

    companion object {
        private const val TAG = "KaraVideoAnimView"

        @JvmField
        var configCache: LruCache<String, LayerItem> = LruCache<String, LayerItem>(10)

        /**
         * Re-measures with EXACTLY specs at the current width and height and lays out at the
         * current bounds, forcing a pass on the children without waiting for the parent.
         */
        fun measureAndLayout(karaVideoAnimView: KaraVideoAnimView) {
            LogUtil.g(
                TAG,
                "mMeasureAndLayout,width:" + karaVideoAnimView.width
                        + ",height:" + karaVideoAnimView.height
                        + ",left:" + karaVideoAnimView.left
                        + ",top:" + karaVideoAnimView.top
                        + ",right:" + karaVideoAnimView.right
                        + ",bottom:" + karaVideoAnimView.bottom
            )
            karaVideoAnimView.measure(
                View.MeasureSpec.makeMeasureSpec(karaVideoAnimView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(karaVideoAnimView.height, View.MeasureSpec.EXACTLY))
            karaVideoAnimView.layout(karaVideoAnimView.left, karaVideoAnimView.top, karaVideoAnimView.right, karaVideoAnimView.bottom)
        }
    }
}
