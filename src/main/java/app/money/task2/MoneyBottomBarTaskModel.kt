package app.money.task2

import cn.zenrevik.tingshu.sv.business.root.data.MoneyBottomBarTaskState
import cn.zenrevik.tingshu.sv.component.service.task.TaskState

/**
 * 赚钱任务 - 底部任务指示器
 */
data class MoneyBottomBarTaskModel(
    val state: MoneyBottomBarTaskState,
    var taskState: TaskState = TaskState.DEFAULT,
    val guideText: String? = "",
    val conditionText: String? = "",
    val rewardText: String? = "",
    val completeText: String? = "",
    val rewardNum: Int = 0,
    val jumpUrl: String? = "",
    val receivesCoinNum: Long = 0,
    // 是否更新金币总数
    val isUpdateReceivesCoinNum: Boolean = false,
)
