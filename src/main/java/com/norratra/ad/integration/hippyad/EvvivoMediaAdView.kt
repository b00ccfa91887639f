package com.norratra.ad.integration.hippyad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norratra.ad.common.log.Logger
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.download2.DownloadTask
import com.norratra.ad.player.PlayResumeReason
import com.norratra.ad.player.PlayResumeReporter
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.util.FileUtils2
import com.norratra.ad.util.Md5Utils2
import java.io.File
import java.util.UUID

/**
 * The page's ad video view ("TMEEvvivoAdPlayerView"): plays the ad video at [setPlayUrl] in a
 * MediaView kept under the children the page places on it. The page sets url, posId and mute, and
 * its controller plays, pauses, resumes, stops and releases it. A completely cached copy of the
 * video is played from disk, else the url online.
 */
class EvvivoMediaAdView(context: Context) : FrameLayout(context) {

    var isMute = true

    /** Cleared by the first resume, so that later resumes report as such. */
    var isFirstResume = true

    /** The play sequence the video's start steps are reported under. */
    val reportKey: String = UUID.randomUUID().toString()

    var mediaView: MediaView? = null
        private set

    /** The video's cache download, cancelled with the player; none runs while it is null. */
    var downloadTask: DownloadTask? = null

    @JvmField
    var onInflatedCallback: Runnable? = null

    private var playUrl: String? = null
    private var boundUrl: String? = null
    private var posId: String? = null

    fun setVideoMute(mute: Boolean) {
        isMute = mute
        mediaView?.setMediaMute(mute)
    }

    fun setPlayUrl(url: String?) {
        playUrl = url
    }

    fun setPosId(posId: String?) {
        this.posId = posId
    }

    /** Binds the url to the player when it changed and plays; without a url nothing starts. */
    fun startPlay() {
        val url = playUrl
        if (url.isNullOrEmpty()) {
            Logger.info(TAG, "startPlay: no url, posId=$posId")
            return
        }
        // Scene 3 as the SDK's other ad videos (the mask banner, the VL video widget) give it.
        val view = mediaView ?: MediaView(context, 3, "", isMute, MediaOption.Builder().build(), playSeq = reportKey).also {
            mediaView = it
            addView(it, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            layoutMediaView()
        }
        if (url != boundUrl) {
            boundUrl = url
            val cached = FileUtils2.getVideoCacheDir() + File.separator + Md5Utils2.md5(url)
            view.setOriginUrl(url)
            if (FileUtils2.isFileExists(cached) && FileUtils2.isCompleteFileName(cached)) {
                PlayResumeReporter.report(reportKey, PlayResumeReason.URL_LOCAL)
                view.setDataSource(cached)
            } else {
                PlayResumeReporter.report(reportKey, PlayResumeReason.BIND_GET_URL)
                view.setDataSource(url)
            }
        }
        view.play()
    }

    /**
     * Called once the page has placed its children: the page lays them out itself, so the video
     * under them is sized to the view here.
     */
    fun setChildCountAndUpdate(count: Int) {
        Logger.info(TAG, "setChildCountAndUpdate: childCount=$count")
        layoutMediaView()
    }

    private fun layoutMediaView() {
        val view = mediaView ?: return
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
    }

    companion object {
        private const val TAG = "EvvivoMediaAdView"
    }
}
