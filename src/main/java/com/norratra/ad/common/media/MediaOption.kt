package com.norratra.ad.common.media

import com.norratra.ad.core.player.BaseMediaPlayer

/**
 * How the SDK's media view plays a video: cover (thumbnail), sharing and singleton use of the
 * player, buffering, online-video and player preloading, replay with the online source after a
 * failure, how often a failed network video is retried, and the host's player that plays it
 * instead of the system player.
 */
class MediaOption private constructor(builder: Builder) {
    val thumbnailEnabled: Boolean = builder.thumbnailEnabled
    val canShareVideoPlayer: Boolean = builder.canShareVideoPlayer
    val autoBufferingEnable: Boolean = builder.autoBufferingEnable
    val autoRefNetworkVideoEnable: Boolean = builder.autoRefNetworkVideoEnable
    val preloadByPlayerEnable: Boolean = builder.preloadByPlayerEnable
    val autoReplayWithOnlineNetEnable: Boolean = builder.autoReplayWithOnlineNetEnable
    val canUseVideoPlayerSingleton: Boolean = builder.canUseVideoPlayerSingleton
    val weakNetRetryCount: Int = builder.weakNetRetryCount
    val customMediaPlayInnerService: BaseMediaPlayer? = builder.customMediaPlayInnerService

    class Builder {
        internal var thumbnailEnabled = true
        internal var canShareVideoPlayer = false
        internal var autoBufferingEnable = true
        internal var autoRefNetworkVideoEnable = false
        internal var preloadByPlayerEnable = false
        internal var autoReplayWithOnlineNetEnable = false
        internal var canUseVideoPlayerSingleton = false
        internal var weakNetRetryCount = 0
        internal var customMediaPlayInnerService: BaseMediaPlayer? = null

        fun thumbnailEnabled(value: Boolean) = apply { thumbnailEnabled = value }
        fun canShareVideoPlayer(value: Boolean) = apply { canShareVideoPlayer = value }
        fun autoBufferingEnable(value: Boolean) = apply { autoBufferingEnable = value }
        fun autoRefNetworkVideoEnable(value: Boolean) = apply { autoRefNetworkVideoEnable = value }
        fun preloadByPlayerEnable(value: Boolean) = apply { preloadByPlayerEnable = value }
        fun autoReplayWithOnlineNetEnable(value: Boolean) = apply { autoReplayWithOnlineNetEnable = value }
        fun canUseVideoPlayerSingleton(value: Boolean) = apply { canUseVideoPlayerSingleton = value }
        fun setWeakNetRetryCount(value: Int) = apply { weakNetRetryCount = value }
        fun setCustomMediaPlayInnerService(value: BaseMediaPlayer?) = apply { customMediaPlayInnerService = value }

        fun build() = MediaOption(this)
    }
}
