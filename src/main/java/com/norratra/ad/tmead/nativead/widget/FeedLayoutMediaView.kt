package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import android.view.View
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.feed.layout.BaseFeedAdLayout
import com.norratra.ad.feed.layout.ClickRewardFeedAdLayoutImpl
import com.norratra.ad.feed.layout.DefaultFeedAdLayoutImpl
import com.norratra.ad.feed.layout.MidCardFeedAdLayout
import com.norratra.ad.loading.LoadingIndicator
import com.norratra.ad.nativead.asset.BaseNativeAdAsset
import com.norratra.ad.nativecache.FeedAdInfo
import com.norratra.ad.util.DisplayUtils2

/**
 * The root media view of a feed ad: the ad's video with the feed layout (texts, buttons, click
 * areas) drawn over it. The layout takes the host's common actions and resets through
 * [actionHandler]; until a layout sets its own, they do nothing.
 */
open class FeedLayoutMediaView @JvmOverloads constructor(
    context: Context,
    sceneType: Int,
    localPath: String,
    mute: Boolean,
    option: MediaOption,
    forceUseThumbPlayer: Boolean = false,
    forceUsePcdn: Boolean = false,
    playSeq: String = ""
) : MediaView(context, sceneType, localPath, mute, option, forceUseThumbPlayer, forceUsePcdn, playSeq) {

    /** What the feed layout over the video does with an action of the host, and how it starts over. */
    interface ActionHandler {
        fun dispatch(action: String, args: Any?)

        fun reset()
    }

    var actionHandler: ActionHandler = NoLayout

    private var layout: BaseFeedAdLayout? = null

    /** Shows or hides the feed layout's views over the video (the video and its loading view stay). */
    fun setFeedLayoutVisible(visible: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== videoView && child !is LoadingIndicator) {
                child.visibility = if (visible) VISIBLE else GONE
            }
        }
    }

    /** A click on the layout is a click on the ad (a view tagged 1000 is a click area of the video). */
    fun performAdClick(v: View) {
        (controllerListener as? ExpressMediaControllerView.MediaControllerListener)?.onCoverClicked(v)
    }

    fun performCloseClick(v: View) {
        (controllerListener as? ExpressMediaControllerView.MediaControllerListener)?.onCloseButtonClicked()
    }

    /** Draws [layout] over the video; the host's actions go to it, a reset binds its data again. */
    fun bindLayout(layout: BaseFeedAdLayout) {
        this.layout = layout
        layout.bindContent()
        actionHandler = object : ActionHandler {
            override fun dispatch(action: String, args: Any?) = layout.onCommonAction(action, args)

            override fun reset() = layout.onCommonAction("feedBindDataAgain", null)
        }
    }

    /** The layout follows the play (its countdowns and timed buttons): position, duration, duration. */
    override fun onPlayProgress(position: Int, duration: Int) {
        layout?.onLayoutChanged(position, duration, duration)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        layout?.onWindowFocusChanged(hasWindowFocus)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        layout?.onVisibilityChanged(isShown)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        layout?.onDestroy()
    }

    private object NoLayout : ActionHandler {
        override fun dispatch(action: String, args: Any?) {}

        override fun reset() {}
    }

    companion object {
        /**
         * The feed ad's media view with the layout its ad gets: the image-text click reward when
         * the ad has it on, the mid card for a mid card style (or when the ad asks for one), else
         * the default layout.
         */
        fun create(context: Context, asset: BaseNativeAdAsset, option: MediaOption): FeedLayoutMediaView {
            val adInfo = asset.adInfo
            val view = FeedLayoutMediaView(context, 3, "", option.videoMute, option, playSeq = adInfo.playSeq)
            val feedAdInfo = FeedAdInfo(adInfo)
            val screenWidth = DisplayUtils2.getScreenWidth(context)
            val layout = when {
                adInfo.ui?.enableImageTextClickReward == 1 -> ClickRewardFeedAdLayoutImpl(
                    view, context, feedAdInfo, screenWidth, adInfo.posId ?: "", option.autoPlay, option,
                    view.playSeq, option.videoMute, option.autoReplay, asset
                )
                asset.isMidcardEnabled() || option.needMidcard -> MidCardFeedAdLayout(
                    view, context, feedAdInfo, screenWidth, adInfo.posId, option.autoPlay, option,
                    view.playSeq, option.videoMute, option.autoReplay, asset
                )
                else -> DefaultFeedAdLayoutImpl(
                    view, context, feedAdInfo, screenWidth, adInfo.posId, option.autoPlay, option,
                    view.playSeq, option.videoMute, option.autoReplay, asset
                )
            }
            view.bindLayout(layout)
            return view
        }
    }
}
