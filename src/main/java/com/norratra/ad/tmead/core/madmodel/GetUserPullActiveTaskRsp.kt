package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName

/**
 * The user's download tasks as the download zone hands them to the page (its "task_resp" JSON).
 */
data class GetUserPullActiveTaskRsp(
    @SerializedName("task_list") val taskList: List<TaskInfo>? = null,
    @SerializedName("msg") val msg: String? = null
)
