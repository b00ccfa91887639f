/*
 * Defines the integer codes that name reward video ad events. They run from 1 to 31 in order, with
 * no value used twice, and each has its own comment. These values cover caching, reward,
 * completion, close, skip, show, volume, errors, invalid behaviour, extra rewards, dialogs, modes,
 * containers, jumps, retries, tokens, the float player and banner actions. The object holds only
 * constants, so it keeps no state and needs no call order.
 */
package com.norratra.ad.integration.rewardvideo

/**
 * Each const val is inlined into calling code at compile time. A changed number therefore reaches
 * another module only after that module is recompiled. Giving a new event the next unused value,
 * 32, keeps every code distinct.
 */
object RewardADEventType {
    /**
     * 广告视频准备完成，当返回广告视频素材正常下载完成，或已有缓存的情况下会被调用。
     */
    const val EVENT_TYPE_ON_VIDEO_CACHED = 1
    /**
     * 广告激励生效的回调，此方法中可进行激励操作。
     */
    const val EVENT_TYPE_ON_REWARD = 2
    /**
     * 广告播放完毕的回调。
     */
    const val EVENT_TYPE_ON_VIDEO_COMPLETE = 3
    /**
     * 广告页面关闭的回调。
     */
    const val EVENT_TYPE_ON_AD_CLOSE = 4
    /**
     * 广告页面跳过的回调。
     */
    const val EVENT_TYPE_ON_AD_SKIP = 5
    /**
     * 广告页面展示的回调。
     */
    const val EVENT_TYPE_ON_AD_SHOW = 6
    /**
     * 视频音量变化回调。
     */
    const val EVENT_TYPE_VOLUME_CHANGED = 7
    /**
     * 激励视频播放出错的回调。
     */
    const val EVENT_TYPE_VIDEO_ERROR = 8
    /**
     * 广告展示期间出现无效行为，如乱点、自动点击等。
     */
    const val EVENT_TYPE_ON_AD_INVALID = 9

    /**
     * 超出最大激励次数后继续观看激励视频,不会获得奖励
     */
    const val EVENT_TYPE_ON_EXTRA_REWARD = 10

    /**
     * 关闭视频播放后 拉起openvip页面
     */
    const val EVENT_TYPE_ON_OPENVIP_SHOW = 11

    /**
     * 点击详情页/落地页关闭回调
     */
    const val EVENT_TYPE_ON_CLOSE_AUTO_OPEN = 12


    /**
     * 视频广告是否需要弹Sq激励广告
     */
    const val EVENT_TYPE_ON_NEED_SHOW_SQ_REWARD_AD = 13

    /**
     * 广告点击关闭按钮，弹出的弹窗事件
     */
    const val EVENT_TYPE_ON_SHOW_CLOSE_DIALOG = 14

    /**
     *  当前视频模式回调(橙子或者多视频)
     */
    const val EVENT_TYPE_NOTIFY_CURRENT_MODE = 15

    /**
     * hippy自定义容器回调
     */
    const val EVENT_TYPE_ON_AD_CUSTOM_CONTAINER = 16

    /**
     * 播放结束跳转账号回调
     */
    const val EVENT_TYPE_ON_ACCOUNT_JUMP = 17

    /**
     * 点击播放结束下一个按钮
     */
    const val EVENT_TYPE_CLICK_REQ_NEXT = 18

    /**
     * 重新拉取广告激励电池模块下一个视频
     */
    const val EVENT_TYPE_RETRY_LOAD_AD = 19

    /**
     * 落地页跳转广告对应的激励
     */
    const val EVENT_TYPE_LANDING_PAGE_REWARD = 20

    /**
     * 派单广告激励回调
     */
    const val EVENT_TYPE_POLYMERIZATION_REWARD = 21

    /**
     * 服务端验证回传token
     */
    const val EVENT_TYPE_ON_REWARD_WITH_TOKEN = 22

    /**
     * 点击播放结束展示再一个时回调一下改状态
     */
    const val EVENT_TYPE_ON_AD_SHOW_AGAIN = 23

    /**
     * 往上层回调一下激励标识
     */
    const val EVENT_TYPE_ON_EXTRA_REWARD_FLAG = 24

    /**
     * 向储备模块透传事件回调开屏事件 eventtype字段
     */
    const val EVENT_TYPE_ON_MODULE_EVENT = 25

    /**
     * 展示插屏浮层播放器
     */
    const val EVENT_SHOW_FLOAT_PLAYER = 26

    /**
     * 点击悬浮播放器静音按钮的回调
     */
    const val EVENT_MUTE_CLICK = 27

    /**
     * extra中存放 转换激励之后的数量 和单位 key:rewardCount，value:类型String
     * key:rewardUnit，value:类型String
     */
    const val EVENT_TYPE_ON_REWARD_WITH_PARAMS = 28

    /**
     * vl 业务Layout参数回调
     */
    const val EVENT_TYPE_ON_VL_LAYOUT_PARAMS = 29

    /**
     * vl 业务点击banner回调
     */
    const val EVENT_TYPE_ON_CLICK_VL_BANNER = 30

    /**
     * vl 业务关闭按钮banner回调
     */
    const val EVENT_TYPE_ON_CLOSE_VL_BANNER = 31


}
