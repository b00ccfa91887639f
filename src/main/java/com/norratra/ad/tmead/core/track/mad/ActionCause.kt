package com.norratra.ad.tmead.core.track.mad

import androidx.annotation.Keep

@Suppress("EnumEntryName")
@Keep
enum class ActionCause(val value: String) {

    /**
     * Each value string is what gets reported. Renaming an entry is harmless, but editing a string
     * changes the report.
     */
    SELECT_START("select_start"), // 选单开始
    SELECT_AMS("select_ams"),     // 选单为 AMS 广告
    SELECT_TME("select_tme"),     // 选单为 TME 广告
    SELECT_NO_AD("select_no_ad"), // 选单为无广告
    SELECT_TIME_OUT("select_time_out"), // 选单时间超时
    PRELOAD_START("preload_start"),     // 缓存开始
    PRELOAD_SUCCESS("preload_success"), // 缓存成功
    PRELOAD_FAIL("preload_fail"),       // 缓存失败

    NFB_SKIP("nfb_skip"),               // 负反馈_跳过
    REWARD_EXPIRED("reward_expired"),   // 激励过期
    NFB_CLOSE("nfb_close"),             // 负反馈_关闭

    /**
     * This entry has no comment, unlike REQUEST_NOAD below. It marks a failed request, not one
     * that returned no ad.
     */
    REQUEST_FAIL("request_fail"),
    REQUEST_NOAD("request_noad"),       // 请求无广告

    REWARD_UNMET("reward_unmet"),       // 奖励未达到要求
    REWARD_HAS_DONE("reward_has_done"), // 已发放奖励
    REWARD_VIDEO_END("reward_video_end"), //激励广告无尾帧
    SELECT_AMS_PREVIEW("select_ams_preview"),
    SELECT_AMS_PRIORITY("select_ams_priority"),// 选单为 AMS 广告- 根据优先级
    SELECT_TME_P0("select_tme_p0"),//选单为 TME 优先填补广告
    SELECT_TME_XTIME("select_tme_xtime"),//选单为 信息流广告 插刷超时
    SELECT_LIVE("select_live"), //选单为 直播间广告
    SELECT_AMS_ECPM("select_ams_ecpm"),// 选单为 AMS 广告-根据ECPM差异
    SELECT_TME_ECPM("select_tme_ecpm"),// 选单为 TME 广告-根据ECPM差异
    /**
     * The space before the parenthesis does not affect the name or the value.
     */
    SELECT_AMS_FLAG ("select_ams_flag"),// 选单为 AMS 广告- 广告标识
    SELECT_TME_FLAG ("select_tme_flag"),// 选单为 TME 广告- 广告标识
    SELECT_TME_NO_AMS("select_tme_no_ams"),// 选单为 TME 广告- 无AMS广告
    SELECT_LIVE_ECPM("select_live_ecpm"), //选单为 直播间广告- 根据ECPM差异

    LANDING_PAGE_LOAD_START("landing_page_load_start"),//落地页加载开始
    LANDING_PAGE_LOAD_SUCCESS("landing_page_load_success"),//落地页加载成功
    LANDING_PAGE_LOAD_FAIL("landing_page_load_fail"),  //落地页加载失败

    LOAD_AD_SUCCESS("load_ad_success"),//加载广告成功
    LOAD_AD_FAIL("load_ad_fail"),  //加载广告失败

    SHOW_SUCCESS("show_success"),//显示成功
    SHOW_FAIL("show_fail")  //显示失败

}
