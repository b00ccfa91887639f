/*
 * Collects a native ad video's display settings through a chained builder and fixes them in an
 * option object. Each Builder setter stores one value and returns the same builder. build() hands
 * the builder to the private constructor, which reads every builder field once, so an option comes
 * only from build(), and changing the builder later leaves options already built as they were.
 */
package com.norratra.ad.integration

import android.view.View
import android.view.ViewGroup
import com.norratra.ad.core.player.BaseMediaPlayer

/**
 * How a native ad's video is shown (bindMediaView): play from the cache, autoplay and its kind,
 * replay, sound, cover before play, scale type, progress bar, end card (custom view, button
 * color), release with the view, and the mid-card feed layout (bottom margin, ad logo, parent).
 * The media's size (width/height in px, or fitted to the ad's size) and mute are the host's too;
 * a null videoMute or autoReplay leaves it to the ad's own setting. The native asset reads the
 * rest as the media's defaults; an asset may change the autoplay kind, the cover and the loading
 * icon before it binds.
 */
class TMEMediaOption private constructor(builder: Builder) {
    /**
     * Each value is read from the builder once here. For example,
     * newBuilder().autoPlay(false).width(640).height(360).build() yields autoPlay false,
     * videoWidth 640 and videoHeight 360, with the builder defaults everywhere else, such as
     * showProgress true.
     */
    val enablePlayWithCache: Boolean = builder.enablePlayWithCache
    val autoPlay: Boolean = builder.autoPlay
    var autoPlayType: Int = builder.autoPlayType
    /**
     * Null only when autoReplay() was never called, because the builder setter takes a non-null
     * Boolean; videoMute works the same way, so neither can be set back to null through the
     * builder.
     */
    val autoReplay: Boolean? = builder.autoReplay
    val playWithAudioFocus: Boolean = builder.playWithAudioFocus
    val detailPageMute: Boolean = builder.detailPageMute
    var coverBeforePlay: Boolean = builder.coverBeforePlay
    val scaleType: Int = builder.scaleType
    val showProgress: Boolean = builder.showProgress
    val needEndcard: Boolean = builder.needEndcard
    val customEndcard: View? = builder.customEndcard
    val endcardButtonColor: Int? = builder.endcardButtonColor
    val endcardButtonTextColor: Int? = builder.endcardButtonTextColor
    val autoRelease: Boolean = builder.autoRelease
    val limitMediaClickable: Boolean = builder.limitMediaClickable
    val showFeedAdLayout: Boolean = builder.showFeedAdLayout
    val feedAdLayoutBottomMargin: Int = builder.feedAdLayoutBottomMargin
    val showAdLogoInMidcard: Boolean = builder.showAdLogoInMidcard
    val midcardViewParent: ViewGroup? = builder.midcardViewParent
    val videoMute: Boolean? = builder.videoMute
    /**
     * Stays 0 unless width() or height() was called; the builder stores those values under
     * videoWidth and videoHeight.
     */
    val videoWidth: Int = builder.videoWidth
    val videoHeight: Int = builder.videoHeight
    val autoFitAdSize: Boolean = builder.autoFitAdSize
    /**
     * Not taken from the builder: it starts null on every option and changes only when assigned on
     * a built option.
     */
    var enablePlayLoadingIcon: Boolean? = null
    /**
     * These values have no builder setter, so every option built here carries the same fixed
     * defaults.
     */
    val pauseAfterLossAudioFocus: Boolean = false
    val enableDefaultPlayPauseButton: Boolean = false
    val extra: Map<String, Any?>? = null
    val autoPause: Boolean = false
    val enableResetDataSource: Boolean = false
    val showLastFrame: Boolean = false
    val loadingStyle: Int = 0
    val showCoverWhenPlayError: Boolean = false
    val playerProxy: BaseMediaPlayer? = null
    val checkWindowFocus: Boolean = false
    val canPlayVisibleRatio: Int = 0

    /**
     * Starts from the defaults below; any setter that is not called leaves its default in the
     * built option.
     */
    class Builder {
        internal var enablePlayWithCache = false
        internal var autoPlay = true
        internal var autoPlayType = 0
        internal var autoReplay: Boolean? = null
        internal var playWithAudioFocus = true
        internal var detailPageMute = true
        internal var coverBeforePlay = false
        internal var scaleType = 0
        internal var showProgress = true
        internal var needEndcard = true
        internal var needMidcard = true
        internal var customEndcard: View? = null
        internal var endcardButtonColor: Int? = null
        internal var endcardButtonTextColor: Int? = null
        internal var autoRelease = true
        internal var limitMediaClickable = false
        internal var showFeedAdLayout = false
        internal var feedAdLayoutBottomMargin = 0
        internal var showAdLogoInMidcard = false
        internal var midcardViewParent: ViewGroup? = null
        internal var videoMute: Boolean? = null
        internal var videoWidth = 0
        internal var videoHeight = 0
        internal var autoFitAdSize = false

        /**
         * Each setter returns this same builder through apply, so calls chain, and a later call to
         * the same setter overwrites the earlier value.
         */
        fun enablePlayWithCache(value: Boolean) = apply { enablePlayWithCache = value }
        fun autoPlay(value: Boolean) = apply { autoPlay = value }
        fun autoPlayType(value: Int) = apply { autoPlayType = value }
        fun autoReplay(value: Boolean) = apply { autoReplay = value }
        fun playWithAudioFocus(value: Boolean) = apply { playWithAudioFocus = value }
        fun detailPageMute(value: Boolean) = apply { detailPageMute = value }
        fun coverBeforePlay(value: Boolean) = apply { coverBeforePlay = value }
        fun scaleType(value: Int) = apply { scaleType = value }
        fun showProgress(value: Boolean) = apply { showProgress = value }
        fun needEndcard(value: Boolean) = apply { needEndcard = value }
        fun needMidcard(value: Boolean) = apply { needMidcard = value }
        fun customEndcard(value: View?) = apply { customEndcard = value }
        fun endcardButtonColor(value: Int?) = apply { endcardButtonColor = value }
        fun endcardButtonTextColor(value: Int?) = apply { endcardButtonTextColor = value }
        fun autoRelease(value: Boolean) = apply { autoRelease = value }
        fun limitMediaClickable(value: Boolean) = apply { limitMediaClickable = value }
        fun showFeedAdLayout(value: Boolean) = apply { showFeedAdLayout = value }
        fun feedAdLayoutBottomMargin(value: Int) = apply { feedAdLayoutBottomMargin = value }
        fun showAdLogoInMidcard(value: Boolean) = apply { showAdLogoInMidcard = value }
        fun midcardViewParent(value: ViewGroup?) = apply { midcardViewParent = value }
        fun videoMute(value: Boolean) = apply { videoMute = value }
        fun width(value: Int) = apply { videoWidth = value }
        fun height(value: Int) = apply { videoHeight = value }
        fun autoFitAdSize(value: Boolean) = apply { autoFitAdSize = value }

        /**
         * Each call builds a new option from the builder's current values, so one builder can
         * produce several snapshots; the View and ViewGroup references are shared between them,
         * not copied.
         */
        fun build() = TMEMediaOption(this)
    }

    companion object {
        /**
         * Makes newBuilder() a static method for Java callers, reachable as
         * TMEMediaOption.newBuilder().
         */
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
