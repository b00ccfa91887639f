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

    enum class View : SilkEventType.Model {
        ONCLICK_ITEM,
        ONCLICK_COLLECT,
        ONCLICK_LIKE,
        ONCLICK_SHARE,
        BIND_EXPOSE,
        BANNER_CLICK,
        BANNER_CLICK_NEXT,
        PRELOAD,
    }

    enum class Global : SilkEventType.Universal {
        ON_REWARD_AD_SUCCEED,
        ON_PAY_SUCCEED,
    }
}
