/*
 * Collects the string keys and integer codes used for reward ads: keys for reward values and
 * extras, then groups of reward types, show actions, modes, dialog event types and auto-open
 * sources. Numbers repeat across groups, for example 2 for TYPE_EXTRA_DOWNLOAD, TYPE_SQ_REWARD and
 * MODE_IMAGE_TEXT_REWARD, so the group decides the meaning.
 */
package com.norratra.ad.integration.rewardvideo

object RewardConst {

    /**
     * 奖励类型
     */
    const val REWARD_TYPE = "reward_type"

    /**
     * 服务端验证奖励参数 token
     */
    const val REWARD_TOKEN = "token"

    /**
     * 激励信息
     */
    const val REWARD_INFO = "reward_info"

    const val REWARD_LEVEL_LIVE = "reward_level_live"
    const val REWARD_LEVEL = "reward_level"
    const val REWARD_TIME = "reward_time"
    const val REPEATED_SHOW = "repeated_show"

    /** 点击激励按钮出来的静音数据 */
    const val EXTRA_MUTE = "mute"

    /**
     * 超出设置的最大激励次数。
     */
    const val TYPE_EXTRA_DOWNLOAD = 2


    /**
     * 音乐推广模式的提前出奖透传字段
     */
    const val REWARD_PASSTHROUGH = "passthrough"

    /**
     * 奖励数量和单位
     */
    const val REWARD_COUNT = "rewardCount"
    const val REWARD_UNIT = "rewardUnit"


    // 激励类型
    /**
     * 正常激励。
     */
    const val TYPE_COMMON_REWARD = 1
    /**
     * SQ激励
     */
    const val TYPE_SQ_REWARD = 2
    /**
     * 普通激励和SQ激励隔天轮播
     */
    const val TYPE_COMMON_AND_SQ_REWARD = 3

    /**
     * 音乐推广模式
     */
    const val TYPE_MUSIC_PROMOTE_MODE = 4

    const val ACTION_SHOW_BY_CLICK = 1
    const val ACTION_SHOW_BY_AUTO = 2

    const val EXTRA_ACTION = "action"
    const val EXTRA_WIDTH = "width"
    const val EXTRA_CLICK_TYPE = "click_type"
    const val EXTRA_HEIGHT = "height"
    const val EXTRA_MODE = "mode"
    /**
     * Holds the same string as REWARD_TOKEN, so a map reads the same entry through either name.
     */
    const val EXTRA_TOKEN = "token"

    // 正常激励
    const val MODE_NORMAL_REWARD = 0
    // 多广告视频激励
    const val MODE_MULTI_VIDEO = 1

    // 兜底 请求失败后上报
    const val EVVIVO_LOAD_FAILED = "evvivo_load_failed"

    // 图文激励
    const val MODE_IMAGE_TEXT_REWARD = 2

    /**
     * These reuse 1 and 2 like the show actions and auto-open sources; values are distinct only
     * within each group.
     */
    const val EVENT_TYPE_SHOW_DIALOG_NORMAL = 1
    const val EVENT_TYPE_SHOW_DIALOG_REQ_NEXT = 2

    const val FROM_AUTO_OPEN_CLOSE_DIALOG = 1
    const val FROM_AUTO_OPEN_BOTTOM_BUBBLE = 2
}
