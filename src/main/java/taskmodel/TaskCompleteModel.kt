package taskmodel

import evviza.DJTaskInfo

/**
 * 任务完成的Model
 *
 */
data class TaskCompleteModel(
    /**
     * 完成第completeIndex个任务
     */
    val completeIndex: Int,
    val djTaskInfo: DJTaskInfo,
)
