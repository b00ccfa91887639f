/*
 * Maps each kind of element an ad event is reported on to an integer entity code, and finds the
 * entry again from a code. The codes are neither contiguous nor in declaration order, so ordinal()
 * cannot stand in for value.
 */
package com.norratra.ad.tmead.core.track.mad

import androidx.annotation.Keep

@Suppress("EnumEntryName")
@Keep
enum class ActionEntity(val value: Int) {
    // 0为广告本身上报
    AD(0),

    // 视频结束卡
    VIDEO_END_CARD(1),

    // 激励广告中插
    REWARD_MID_CARD(2),

    // 激励广告尾插
    REWARD_END_CARD(3),

    // 激励广告网赚浮窗
    REWARD_DIALOG(4),

    // 视频中插
    VIDEO_MID_CARD(7),

    // feeds弹窗
    FEEDS_DIALOG(500001),

    // 应用下载
    DOWNLOAD(500002),

    // 动态横幅大尺寸
    DYNAMIC_BANNER_BIG(5),

    // 动态横幅小尺寸
    DYNAMIC_BANNER_SMALL(6),

    // 插屏回放
    INTERSTITIAL_REPLAY(8),

    // 信息流广告close弹窗的曝光点和点击点
    NATIVE_AD_CLOSE_DIALOG(9),

    // 歌词广告的曝光点
    AUDIO_AD_SONG(11),

    // 激励广告的曝光点和点击点
    REWARD_AD(12),

    // 激励广告的落地页页面的曝光点
    REWARD_LANDING_PAGE_EXPOSE(13),

    // 激励广告的落地页页面的滑动点
    REWARD_LANDING_PAGE_SCROLL(14),

    // 激励广告的落地页页面的点击点
    REWARD_CLICK_LANDING_PAGE(15),

    // 激励广告播完视频的落地页页面的曝光点
    REWARD_PLAY_COMPLETE_LANDING_PAGE_EXPOSE(16),

    // 激励任务栏
    REWARD_EXTRA_CARD(17),

    // 开屏的滑动点
    OPERATE_SPLASH_SCROLL_CARD(18),

    // 激励广告的视频中插浮层曝光点和点击点
    REWARD_WALL_PAPER_MID_CARD(19),

    // 激励广告的视频尾帧浮层曝光点
    REWARD_WALL_PAPER_END_CARD(20),

    ;

    companion object ValueLookup {
        /**
         * Returns null for a null or unknown code, and otherwise scans all entries in order; for
         * example, 7 gives VIDEO_MID_CARD and 10 gives null.
         */
        fun findByValue(value: Int?): ActionEntity? =
            if (value == null) null else ActionEntity.values().find { it.value == value }
    }
}
