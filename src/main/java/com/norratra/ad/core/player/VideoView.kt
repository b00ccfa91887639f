package com.norratra.ad.core.player

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.norratra.ad.log.Logger2

/**
 * The surface an ad video is drawn on: a texture view inside this frame, sized to the video by
 * the scale type, with the player that draws on it.
 */
open class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), TextureView.SurfaceTextureListener {

    /**
     * DEFAULT: the video's own size (shrunk to fit); CENTER_INSIDE: scaled to fit inside;
     * CENTER_CROP: scaled to fill, cut at the edges; CROP: stretched to fill.
     */
    enum class ScaleType { DEFAULT, CENTER_INSIDE, CENTER_CROP, CROP }

    private val textureView = TextureView(context)
    private var surface: Surface? = null
    private var videoWidth = 0
    private var videoHeight = 0

    var player: BaseMediaPlayer? = null
        private set

    /** The ad play's sequence, which the play's reports carry. */
    private var playSeq: String? = null

    fun setPlaySeq(seq: String?) {
        playSeq = seq
    }

    var scaleType: ScaleType = ScaleType.DEFAULT
        set(value) {
            field = value
            requestLayout()
        }

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /** Binds the player this view draws; the surface goes to it as soon as it exists. */
    fun attachPlayer(mediaPlayer: BaseMediaPlayer?) {
        player = mediaPlayer
        surface?.let { mediaPlayer?.setSurface(it) }
        textureView.visibility = VISIBLE
    }

    fun onVideoSizeChanged(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    /** The frame on screen now (null before one is drawn). */
    fun getBitmap(): Bitmap? = if (textureView.isAvailable) textureView.bitmap else null

    /** Hides the last drawn frame at once (it shows again with the next playback). */
    fun clearSurfaceNow() {
        textureView.visibility = INVISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewW = measuredWidth
        val viewH = measuredHeight
        if (videoWidth <= 0 || videoHeight <= 0 || viewW <= 0 || viewH <= 0) return
        val fit = minOf(viewW.toFloat() / videoWidth, viewH.toFloat() / videoHeight)
        val fill = maxOf(viewW.toFloat() / videoWidth, viewH.toFloat() / videoHeight)
        val (w, h) = when (scaleType) {
            ScaleType.CROP -> viewW to viewH
            ScaleType.CENTER_CROP -> (videoWidth * fill).toInt() to (videoHeight * fill).toInt()
            ScaleType.CENTER_INSIDE -> (videoWidth * fit).toInt() to (videoHeight * fit).toInt()
            ScaleType.DEFAULT -> if (fit < 1f) (videoWidth * fit).toInt() to (videoHeight * fit).toInt() else videoWidth to videoHeight
        }
        textureView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        val newSurface = Surface(texture)
        surface = newSurface
        player?.setSurface(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        Logger2.debug(TAG, "surface destroyed")
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    companion object {
        private const val TAG = "VideoView"
    }
}
