/*
 * Adapts the ThumbPlayer library to the BaseMediaPlayer interface so callers can drive it like any
 * other player. Construction first sets up the player SDK, either through the injected init proxy
 * on every construction or once per process with default settings, and then creates a wrapped
 * ITPPlayer with internal info and state listeners. Each BaseMediaPlayer call forwards to that
 * player, and listener setters wrap callbacks so they report this adapter rather than the library
 * player. setDataSource attaches a download parameter keyed by the MD5 of the path, with PCDN
 * switched by the constructor flag. isPlaying reads the state cached by the state-change listener.
 */
package com.norratra.ad.core.player

import android.view.Surface
import com.tencent.thumbplayer.api.ITPPlayer
import com.tencent.thumbplayer.api.ITPPlayerListener
import com.tencent.thumbplayer.api.TPPlayerFactory
import com.tencent.thumbplayer.api.TPPlayerMgr
import com.tencent.thumbplayer.api.TPPlayerMsg
import com.tencent.thumbplayer.api.TPVideoInfo
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData
import com.norratra.ad.core.IThumbPlayerInitProxy
import com.norratra.ad.common.log.Logger
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.util.Md5Utils2
import org.json.JSONException

/**
 * usePcdn is read only in setDataSource, so it applies to each source loaded by this instance.
 */
class PCDNMediaPlayer(private var usePcdn: Boolean) : BaseMediaPlayer {
    /**
     * Last state reported by the state-change listener. It stays 0 until the first callback, so
     * isPlaying returns false before then.
     */
    private var playerState: Int = 0

    companion object {
        /**
         * Shared by all instances. Once true, later instances without a proxy skip the default SDK
         * setup.
         */
        var initialized = false
        /**
         * Read once, when the companion object is initialised. A proxy set on TmeAdsCore after that is
         * not seen unless this field is assigned.
         */
        var initProxy: IThumbPlayerInitProxy? = TmeAdsCore.thumbPlayerProxy
    }

    /**
     * Assigned in thumbPlayerInit, which init always calls, so every method can use it after
     * construction.
     */
    private lateinit var mMediaPlayer: ITPPlayer

    init {
        // With a proxy set, the proxy runs on every construction regardless of initialized and
        // replaces the default setup entirely.
        if (initProxy != null) {
            initProxy?.thumbPlayerInit()
            initialized = true
        } else if (!initialized) {
            // 未配置代理服务类型时使用默认值 5810303
            TPPlayerMgr.initSdk(SdkEnv.getContext(),
                    "",
                    TmeAdsCore.serviceType
                            ?: 5810303)
            // Proxy mode and service type are set after initSdk. Both initSdk and
            // setProxyServiceType get the same fallback service type.
            TPPlayerMgr.setProxyEnable(true)
            TPPlayerMgr.setProxyServiceType(TmeAdsCore.serviceType
                    ?: 5810303)
            // Routes the SDK's internal log output into the app Logger at the matching level,
            // under one fixed tag with the SDK tag folded into the message.
            TPPlayerMgr.setOnLogListener(object : TPPlayerMgr.OnLogListener {
                override fun v(tag: String?, msg: String?): Int {
                    Logger.verbose("PCDNMediaPlayer", "tag：" + tag + "，msg：" + msg)
                    return 0
                }

                override fun w(tag: String?, msg: String?): Int {
                    Logger.warn("PCDNMediaPlayer", "tag：" + tag + "，msg：" + msg)
                    return 0
                }

                override fun e(tag: String?, msg: String?): Int {
                    Logger.error("PCDNMediaPlayer", "tag：" + tag + "，msg：" + msg)
                    return 0
                }

                override fun i(tag: String?, msg: String?): Int {
                    Logger.info("PCDNMediaPlayer", "tag：" + tag + "，msg：" + msg)
                    return 0
                }

                override fun d(tag: String?, msg: String?): Int {
                    Logger.debug("PCDNMediaPlayer", "tag：" + tag + "，msg：" + msg)
                    return 0
                }
            })
            // Set only after every default setup step has run. If a step throws, it stays false
            // and the next construction tries again.
            initialized = true
        }
        // Runs on both paths, so every instance gets its own player.
        thumbPlayerInit()
    }

    /**
     * Creates the wrapped player and installs the two internal listeners. Listeners added later
     * through the BaseMediaPlayer setters go on the player created here.
     */
    fun thumbPlayerInit() {
        mMediaPlayer = TPPlayerFactory.createTPPlayer(SdkEnv.getContext())
        mMediaPlayer.setOnInfoListener(object : ITPPlayerListener.IOnInfoListener {
            override fun onInfo(player: ITPPlayer?, what: Int, arg1: Long, arg2: Long, extraObject: Any?) {
                // 1006：下载进度回调
                if (what == 1006) {
                    val progressCallbackInfo = extraObject
                    // Only download-progress payloads are logged. Other info codes and payload
                    // types are ignored.
                    if (progressCallbackInfo is TPPlayerMsg.TPDownLoadProgressInfo) {
                        try {
                            val currentDownloadSize = progressCallbackInfo.currentDownloadSize
                            val downloadSpeedKBps = progressCallbackInfo.downloadSpeedKBps
                            val playableDurationMS = progressCallbackInfo.playableDurationMS
                            val totalFileSize = progressCallbackInfo.totalFileSize
                            Logger.info("PCDNMediaPlayer", "下载进度更新，可播时长：$playableDurationMS，下载速度：$downloadSpeedKBps，" +
                                    "当前文件字节数：$currentDownloadSize，总文件字节数：$totalFileSize")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
        mMediaPlayer.setOnPlayerStateChangeListener(object : ITPPlayerListener.IOnStateChangeListener {
            override fun onStateChange(preState: Int, curState: Int) {
                Logger.info("PCDNMediaPlayer", "[stateChanged] preState = $preState,curState = $curState")
                // Cached so isPlaying can answer without querying the player.
                playerState = curState
            }
        })
    }

    override fun getCurrentPosition(): Int {
        // Narrowed with toInt to fit the Int return type, and the same applies to getDuration.
        return mMediaPlayer.currentPositionMs.toInt()
    }

    override fun getDuration(): Int {
        return mMediaPlayer.durationMs.toInt()
    }

    override fun getVideoHeight(): Int {
        return mMediaPlayer.videoHeight
    }

    override fun getVideoWidth(): Int {
        return mMediaPlayer.videoWidth
    }

    override fun setMute(b: Boolean) {
        mMediaPlayer.setOutputMute(b)
    }

    override fun setOnPreparedListener(listener: BaseMediaPlayer.OnPreparedListener) {
        mMediaPlayer.setOnPreparedListener(object : ITPPlayerListener.IOnPreparedListener {
            override fun onPrepared(player: ITPPlayer?) {
                // Passes this adapter, not the library player, so callers only ever see a
                // BaseMediaPlayer.
                listener.onPrepared(this@PCDNMediaPlayer)
            }
        })
    }

    override fun setOnCompletionListener(listener: BaseMediaPlayer.OnCompletionListener) {
        mMediaPlayer.setOnCompletionListener(object : ITPPlayerListener.IOnCompletionListener {
            override fun onCompletion(player: ITPPlayer?) {
                listener.onCompletion(this@PCDNMediaPlayer)
            }
        })
    }

    override fun setOnErrorListener(listener: BaseMediaPlayer.OnErrorListener) {
        mMediaPlayer.setOnErrorListener(object : ITPPlayerListener.IOnErrorListener {
            override fun onError(player: ITPPlayer?, errorType: Int, errorCode: Int, arg1: Long, arg2: Long) {
                // Only errorType and errorCode are forwarded, and arg1 and arg2 are dropped.
                listener.onError(errorType, errorCode)
            }
        })
    }

    override fun setOnSeekCompleteListener(listener: BaseMediaPlayer.OnSeekCompleteListener) {
        mMediaPlayer.setOnSeekCompleteListener(object : ITPPlayerListener.IOnSeekCompleteListener {
            override fun onSeekComplete(player: ITPPlayer?) {
                listener.onSeekComplete(this@PCDNMediaPlayer)
            }
        })
    }

    override fun setOnVideoSizeChangedListener(listener: BaseMediaPlayer.OnVideoSizeChangedListener) {
        mMediaPlayer.setOnVideoSizeChangedListener(object : ITPPlayerListener.IOnVideoSizeChangedListener {
            override fun onVideoSizeChanged(player: ITPPlayer?, width: Long, height: Long) {
                // Width and height are narrowed with toInt to match the BaseMediaPlayer callback.
                listener.onVideoSizeChanged(width.toInt(), height.toInt())
            }
        })
    }

    override fun isPlaying(): Boolean {
        // 状态 5 表示正在播放
        return playerState == 5
    }

    override fun pause() {
        mMediaPlayer.pause()
    }

    override fun prepareAsync() {
        mMediaPlayer.prepareAsync()
    }

    override fun release() {
        mMediaPlayer.release()
    }

    override fun reset() {
        mMediaPlayer.reset()
    }

    override fun setDataSource(path: String) {
        // The builder is filled inside the apply block, so the video info and the download
        // parameter share the same file id.
        val builder = TPVideoInfo.Builder()
        val paramData = TPDownloadParamData().apply {
            dlType = 0
            // The MD5 of the path becomes the file id, so one URL always maps to one id, even
            // across instances.
            val fileId = Md5Utils2.md5(path)
            builder.fileId(fileId)
            urlCdnidList = ArrayList<String>().apply {
                add(path)
            }
            url = path
            downloadFileID = fileId
            // Both fp2p and the ext-info flag carry usePcdn. True gives 1 and "true", and false
            // gives 0 and "false".
            fp2p = if (usePcdn) 1 else 0
            setExtInfoMap(HashMap<String, String>().apply {
                put("dl_param_enable_teg_pcdn", usePcdn.toString())
            })
        }
        val info: TPVideoInfo = builder.downloadParamList(
                ArrayList<TPDownloadParamData>().apply {
                    add(paramData)
                }).build()

        // The video info with the download parameters is handed over first, then the path itself.
        mMediaPlayer.setVideoInfo(info)
        mMediaPlayer.setDataSource(path)
    }

    override fun start() {
        mMediaPlayer.start()
    }

    override fun seekTo(msec: Int) {
        mMediaPlayer.seekTo(msec)
    }

    override fun seekToWithMode(msec: Long, seekMode: Int) {
        // msec is narrowed to Int for the library seek, and seekMode is passed unchanged.
        mMediaPlayer.seekTo(msec.toInt(), seekMode)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        // Only mute or unmute results. Any nonzero channel unmutes at the player's own level, so
        // (0.3, 0) unmutes rather than setting 0.3.
        if (leftVolume == 0f && rightVolume == 0f) {
            mMediaPlayer.setOutputMute(true)
        } else {
            mMediaPlayer.setOutputMute(false)
        }
    }

    override fun setSurface(surface: Surface) {
        mMediaPlayer.setSurface(surface)
    }

}
