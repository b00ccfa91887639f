/*
 * Holds one reward task record read from JSON by Gson. Each key named in @SerializedName fills the
 * matching property, so a Kotlin property can be renamed without changing which JSON field it
 * reads.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use.
 * Keys missing from the JSON then keep null, or 0 for next_active_cd and next_active_reward_gold,
 * while an explicit JSON null still replaces those zeros. Only the last three properties are var
 * and can change after parsing.
 */
data class TaskInfo (
    @SerializedName("reward_time") val rewardTime: Long? = null,
    @SerializedName("reward_gold") val rewardGold: Int? = null,
    @SerializedName("verify_str") val verifyStr: String? = null,
    @SerializedName("custom_param") val customParam: String? = null,
    @SerializedName("status") val status: Int? = null,
    @SerializedName("pkg_name") val pkgName: String? = null,
    @SerializedName("app_name") val appName: String? = null,
    @SerializedName("icon_name") val iconName: String? = null,
    @SerializedName("start_time") val startTime: Long? = null,
    @SerializedName("task_id") val taskId: String? = null,
    @SerializedName("txt") val txt: String? = null,
    @SerializedName("end_time") val endTime: Long? = null,
    @SerializedName("sub_txt") val subTxt: String? = null,
    @SerializedName("biz_task_id") val bizTaskId: String? = null,
    @SerializedName("reward_content_text") val rewardContentText: String? = null,//激励任务-奖励内容文案
    @SerializedName("finished_reward_toast") val finishedRewardToast: String? = null,
    @SerializedName("reward_banner_img") val rewardBannerImg: String? = null,
    //buff激励字段
    @SerializedName("next_active_cd") val nextActiveCd: Int? = 0,//距离下次激活的冻结时间
    @SerializedName("next_active_reward_gold") var nextActiveRewardGold: Int? = 0,//下次激活的gold
    @SerializedName("reward_icon") var rewardIcon: String? = null,//任务奖励标签图片
    @SerializedName("reward_text_color") var rewardTextColor: String? = null//任务奖励标签文字颜色
)
