/*
 * Holds a fixed set of video play settings. Builder keeps each setting in an internal var with its
 * default, and build passes the Builder to the private constructor, which copies every var once
 * into the matching val. Later Builder changes therefore never reach an option already built.
 * Builder has setters for only the first nine settings; the others keep their Builder defaults
 * unless code in the same module writes the internal vars directly.
 */
package com.norratra.ad.common.media

import com.norratra.ad.core.player.BaseMediaPlayer

/**
 * How the SDK's media view plays a video: cover (thumbnail), sharing and singleton use of the
 * player, buffering, online-video and player preloading, replay with the online source after a
 * failure, how often a failed network video is retried, and the host's player that plays it
 * instead of the system player. A native ad's media (BaseMediaNativeAdAsset) also sets how it
 * plays (auto play, mute, replay, pause, audio focus, background play), how it looks (progress,
 * play button, loading icon, cover, last frame, mid card, feed layout, scale, size) and how it
 * reacts to clicks and visibility.
 */
class MediaOption private constructor(builder: Builder) {
    val thumbnailEnabled: Boolean = builder.thumbnailEnabled
    val canShareVideoPlayer: Boolean = builder.canShareVideoPlayer
    val autoBufferingEnable: Boolean = builder.autoBufferingEnable
    val autoRefNetworkVideoEnable: Boolean = builder.autoRefNetworkVideoEnable
    val preloadByPlayerEnable: Boolean = builder.preloadByPlayerEnable
    val autoReplayWithOnlineNetEnable: Boolean = builder.autoReplayWithOnlineNetEnable
    val canUseVideoPlayerSingleton: Boolean = builder.canUseVideoPlayerSingleton
    /**
     * Taken as given from setWeakNetRetryCount with no clamping, so a negative count is kept as it
     * is; the default is 0.
     */
    val weakNetRetryCount: Int = builder.weakNetRetryCount
    /**
     * Kept by reference: one BaseMediaPlayer handed to several builders is shared by all their
     * options.
     */
    val customMediaPlayInnerService: BaseMediaPlayer? = builder.customMediaPlayInnerService
    val autoPlay: Boolean = builder.autoPlay
    val videoMute: Boolean = builder.videoMute
    val playInBackground: Boolean = builder.playInBackground
    val autoReplay: Boolean = builder.autoReplay
    val needMidcard: Boolean = builder.needMidcard
    val showProgress: Boolean = builder.showProgress
    val enablePlayWithCache: Boolean = builder.enablePlayWithCache
    val playWithAudioFocus: Boolean = builder.playWithAudioFocus
    val pauseAfterLossAudioFocus: Boolean = builder.pauseAfterLossAudioFocus
    val enableDefaultPlayPauseButton: Boolean = builder.enableDefaultPlayPauseButton
    val autoRelease: Boolean = builder.autoRelease
    val detailPageMute: Boolean = builder.detailPageMute
    val limitMediaClickable: Boolean = builder.limitMediaClickable
    val showFeedAdLayout: Boolean = builder.showFeedAdLayout
    /**
     * Only the map reference is copied, so edits to a mutable map after build show through this
     * option.
     */
    val extra: Map<String, Any?>? = builder.extra
    val feedAdLayoutBottomMargin: Int = builder.feedAdLayoutBottomMargin
    val autoPause: Boolean = builder.autoPause
    val enableResetDataSource: Boolean = builder.enableResetDataSource
    val showLastFrame: Boolean = builder.showLastFrame
    val scaleType: Int = builder.scaleType
    /**
     * Example for isCustomSize: autoFitAdSize false with 720 and 1280 gives true; either side at 0
     * (the Builder default), or autoFitAdSize true, gives false.
     */
    val videoWidth: Int = builder.videoWidth
    val videoHeight: Int = builder.videoHeight
    /**
     * True forces isCustomSize to false whatever videoWidth and videoHeight hold.
     */
    val autoFitAdSize: Boolean = builder.autoFitAdSize
    val enablePlayLoadingIcon: Boolean = builder.enablePlayLoadingIcon
    val loadingStyle: Int = builder.loadingStyle
    val coverBeforePlay: Boolean = builder.coverBeforePlay
    val showAdLogoInMidcard: Boolean = builder.showAdLogoInMidcard
    val showCoverWhenPlayError: Boolean = builder.showCoverWhenPlayError
    val checkWindowFocus: Boolean = builder.checkWindowFocus
    /**
     * An Int with default 0; nothing here checks its range.
     */
    val canPlayVisibleRatio: Int = builder.canPlayVisibleRatio
    val autoGainFocus: Boolean = builder.autoGainFocus

    /** Whether the host gave the media view its own size (videoWidth x videoHeight, in px). */
    val isCustomSize: Boolean
        get() = !autoFitAdSize && videoWidth > 0 && videoHeight > 0

    /**
     * Every setter returns this same Builder through apply, so calls chain, and a setter called
     * twice keeps its last value.
     */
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
        /**
         * These defaults decide every setting no setter reaches. For example, autoPlay,
         * showProgress, detailPageMute and autoRelease start true, while most others start false,
         * 0 or null.
         */
        internal var autoPlay = true
        internal var videoMute = false
        internal var playInBackground = false
        internal var autoReplay = false
        internal var needMidcard = false
        internal var showProgress = true
        internal var enablePlayWithCache = false
        internal var playWithAudioFocus = true
        internal var pauseAfterLossAudioFocus = false
        internal var enableDefaultPlayPauseButton = false
        internal var autoRelease = true
        internal var detailPageMute = true
        internal var limitMediaClickable = false
        internal var showFeedAdLayout = false
        internal var extra: Map<String, Any?>? = null
        internal var feedAdLayoutBottomMargin = 0
        internal var autoPause = false
        internal var enableResetDataSource = false
        internal var showLastFrame = false
        internal var scaleType = 0
        internal var videoWidth = 0
        internal var videoHeight = 0
        internal var autoFitAdSize = false
        internal var enablePlayLoadingIcon = false
        internal var loadingStyle = 0
        internal var coverBeforePlay = false
        internal var showAdLogoInMidcard = false
        internal var showCoverWhenPlayError = false
        internal var checkWindowFocus = false
        internal var canPlayVisibleRatio = 0
        internal var autoGainFocus = false

        /**
         * Each setter only stores its value; no setting is checked against another here.
         */
        fun thumbnailEnabled(value: Boolean) = apply { thumbnailEnabled = value }
        fun canShareVideoPlayer(value: Boolean) = apply { canShareVideoPlayer = value }
        fun autoBufferingEnable(value: Boolean) = apply { autoBufferingEnable = value }
        fun autoRefNetworkVideoEnable(value: Boolean) = apply { autoRefNetworkVideoEnable = value }
        fun preloadByPlayerEnable(value: Boolean) = apply { preloadByPlayerEnable = value }
        fun autoReplayWithOnlineNetEnable(value: Boolean) = apply { autoReplayWithOnlineNetEnable = value }
        fun canUseVideoPlayerSingleton(value: Boolean) = apply { canUseVideoPlayerSingleton = value }
        fun setWeakNetRetryCount(value: Int) = apply { weakNetRetryCount = value }
        fun setCustomMediaPlayInnerService(value: BaseMediaPlayer?) = apply { customMediaPlayInnerService = value }

        /**
         * The only way to make a MediaOption, since its constructor is private. Each call builds a
         * new option from the Builder's current values, so one Builder can make several.
         */
        fun build() = MediaOption(this)
    }
}
