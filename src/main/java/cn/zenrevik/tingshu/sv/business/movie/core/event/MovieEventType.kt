package cn.zenrevik.tingshu.sv.business.movie.core.event

import com.tencent.karaoke.common.silk.SilkEventType

/**
 * The movie list's events: data changes of one movie, view actions on one movie, and list-wide
 * events.
 */
object MovieEventType {

    enum class Data : SilkEventType.Model {
        ON_PLAY_PROGRESS_CHANGED,
        ON_COLLECT_CHANGED,
        ON_LIKE_CHANGED,
        ON_SHARE_CHANGED,
    }

    /**
     * [delay]: a click, throttled so that a second one within 500 ms is dropped; [requiresLogin]:
     * the action asks the user to log in first.
     */
    enum class View(val delay: Boolean = false, val requiresLogin: Boolean = false) : SilkEventType.Model {
        ONCLICK_ITEM(delay = true),
        ONCLICK_COLLECT(delay = true, requiresLogin = true),
        ONCLICK_LIKE(delay = true, requiresLogin = true),
        ONCLICK_SHARE(delay = true, requiresLogin = true),
        BIND_EXPOSE,
        BANNER_CLICK(delay = true),
        BANNER_CLICK_NEXT(delay = true),
        PRELOAD,
    }

    enum class Global : SilkEventType.Universal {
        ON_REWARD_AD_SUCCEED,
        ON_PAY_SUCCEED,
    }
}
