/*
 * Model-event trigger built on ThrottledTrigger that can require login before firing. The delay
 * flag picks the throttle interval: 500 when true, 0 when false. On dispatch with requireLogin
 * set, it asks AccountService to navigate to the account flow with a report key and the video id.
 * A false answer drops the event; otherwise the parent's dispatch runs.
 */
package app.movie.event

import android.os.Bundle
import app.listing.EventDispatcher2
import app.listing.EventTrigger
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType

class MovieEventViewTrigger(
    dispatcher: EventDispatcher2<MovieModel>,
    event: SilkEventType.Model,
    model: MovieModel,
    arg: Any?,
    delay: Boolean,
    // 需要登录才可操作
    private val requireLogin: Boolean,
) : EventTrigger.ThrottledTrigger<MovieModel>(dispatcher, event, model, arg, if (delay) INTERVAL_DELAY else INTERVAL_NONE) {

    /**
     * Returns false, skipping super, only when login is required and navigateToAccount returns
     * false. Without requireLogin the parent's result is returned unchanged.
     */
    override fun dispatch(args: Any?): Boolean {
        if (requireLogin) {
            val reportKey = getReportKey()
            val videoId = model.videoId
            val service = AccountService.instance
            // The bundle carries only the video id, under KEY_VIDEO_ID.
            val params = Bundle().apply {
                putLong(KEY_VIDEO_ID, videoId)
            }
            if (!service.navigateToAccount(reportKey, params)) {
                LogUtil.l("MovieEventViewTrigger", "fire cancel with not login")
                return false
            }
        }
        return super.dispatch(args)
    }

    /**
     * The key is chosen by scene page, then event. For example, ONCLICK_SHARE on a CONTAINER page
     * gives the shortplay_card share key. Any event other than like, collect or share gives "-1"
     * on either page.
     */
    private fun getReportKey(): String {
        fun listenOnClickLike(): String {
            return if (event == MovieEventType.View.ONCLICK_LIKE) {
                "feed_shortplay.like_btn.null.click"
            } else if (event == MovieEventType.View.ONCLICK_COLLECT) {
                "feed_shortplay.follow_btn.null.click"
            } else if (event == MovieEventType.View.ONCLICK_SHARE) {
                "feed_shortplay.share_btn.null.click"
            } else {
                "-1"
            }
        }

        fun listenOnClickLikeContainer(): String {
            return if (event == MovieEventType.View.ONCLICK_LIKE) {
                "shortplay_card.like_btn.null.click"
            } else if (event == MovieEventType.View.ONCLICK_COLLECT) {
                "shortplay_card.follow_btn.null.click"
            } else if (event == MovieEventType.View.ONCLICK_SHARE) {
                "shortplay_card.share_btn.null.click"
            } else {
                "-1"
            }
        }

        // The when has no else branch, so ScenePage has exactly these two cases.
        return when (model.scenePage) {
            MovieModel.ScenePage.DYNAMIC_CARD -> {
                listenOnClickLike()
            }

            MovieModel.ScenePage.CONTAINER -> {
                listenOnClickLikeContainer()
            }
        }
    }


    companion object {
        private const val KEY_VIDEO_ID = "key_video_id"
        /**
         * Throttle interval passed to ThrottledTrigger when delay is true; INTERVAL_NONE is used
         * otherwise.
         */
        private const val INTERVAL_DELAY = 500L
        private const val INTERVAL_NONE = 0L
    }
}
