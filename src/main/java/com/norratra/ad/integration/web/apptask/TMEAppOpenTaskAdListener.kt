/*
 * Callbacks from TMEAppOpenTaskAD, each invoked on the main thread, for task loading results and
 * reward outcomes.
 */
package com.norratra.ad.integration.web.apptask

import com.norratra.ad.tmead.core.madmodel.TaskInfo

interface TMEAppOpenTaskAdListener{

    fun  onAdLoad(tasks: List<TaskInfo>?)

    fun  onAdLoadFail(errorMsg: String)

    fun  onAdReward(interval : Long, taskInfo: TaskInfo)

    fun  onAdRewardFail(interval : Long, errorCode: Int, errorMsg: String)

}
