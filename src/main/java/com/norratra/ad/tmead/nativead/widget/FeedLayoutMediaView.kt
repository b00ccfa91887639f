package com.norratra.ad.tmead.nativead.widget

import android.content.Context
import com.norratra.ad.common.media.MediaOption
import com.norratra.ad.loading.LoadingIndicator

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

    /** Shows or hides the feed layout's views over the video (the video and its loading view stay). */
    fun setFeedLayoutVisible(visible: Boolean) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child !== videoView && child !is LoadingIndicator) {
                child.visibility = if (visible) VISIBLE else GONE
            }
        }
    }

    private object NoLayout : ActionHandler {
        override fun dispatch(action: String, args: Any?) {}

        override fun reset() {}
    }
}
