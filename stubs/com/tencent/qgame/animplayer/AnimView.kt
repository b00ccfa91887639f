// Stand-in for the AnimPlayer SDK (com.tencent.qgame.animplayer, the alpha-video animation
// player): written from this project's callers; not the vendor's code. The callers name its
// members by the SDK's short names: k() running, j() paused, l() pause, o() resume, q(file) start,
// t() stop, m() prepare the texture view.
package com.tencent.qgame.animplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.widget.FrameLayout
import animcallback.AnimListener
import mixloader.MixResourceLoader
import java.io.File

/**
 * A view that plays an animation file on a TextureView it adds to itself. Playback starts when
 * both a file was given (q) and the surface is ready (the player's onSurfaceTextureAvailable);
 * with no decoder the file plays no frames and completes at once.
 */
open class AnimView(context: Context) : FrameLayout(context), TextureView.SurfaceTextureListener {
    val uiHandler = Handler(Looper.getMainLooper())
    var innerTextureView: TextureView? = null
    var surface: SurfaceTexture? = null
    val player: AnimPlayer? = AnimPlayer(this)

    var loopCount = 1
        private set
    var fetchResource: MixResourceLoader? = null
        private set
    private var listener: AnimListener? = null
    private var file: File? = null
    private var surfaceReady = false
    private var running = false
    private var paused = false

    fun setLoop(count: Int) {
        loopCount = count
    }

    fun setFetchResource(resource: MixResourceLoader?) {
        fetchResource = resource
    }

    fun setAnimListener(animListener: AnimListener?) {
        listener = animListener
    }

    /** Whether a file is playing (started and not stopped). */
    fun k(): Boolean = running

    /** Whether the playing file is paused. */
    fun j(): Boolean = paused

    /** Pauses the playing file. */
    fun l() {
        if (running) {
            paused = true
        }
    }

    /** Resumes a paused file. */
    fun o() {
        paused = false
    }

    /** Starts playing [file]; a missing file fails. */
    fun q(file: File) {
        if (!file.exists()) {
            listener?.onFailed(ERROR_FILE_NOT_FOUND, "file not found: ${file.path}")
            return
        }
        this.file = file
        running = true
        paused = false
        if (innerTextureView == null) {
            m()
        }
        if (surfaceReady) {
            startFile()
        }
    }

    /** Stops the playing file and lets go of it. */
    fun t() {
        val wasRunning = running
        running = false
        paused = false
        file = null
        if (wasRunning) {
            listener?.onVideoDestroy()
        }
    }

    /** Adds the TextureView the animation is drawn on. */
    open fun m() {
        val textureView = TextureView(context)
        textureView.isOpaque = false
        textureView.surfaceTextureListener = this
        innerTextureView = textureView
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    internal fun onSurfaceReady() {
        surfaceReady = true
        if (running && file != null) {
            startFile()
        }
    }

    private fun startFile() {
        listener?.onVideoStart()
        running = false
        file = null
        listener?.onVideoComplete()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        this.surface = surface
        player?.onSurfaceTextureAvailable(width, height)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        this.surface = null
        surfaceReady = false
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    companion object {
        const val ERROR_FILE_NOT_FOUND = 10001
    }
}
