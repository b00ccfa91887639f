package taskmodel

/**
 * 任务播放时长相关的Model
 *
 */
data class TaskPlayTimeModel(
    /**
     * 从任务开始在本地计算到的播放时长
     */
    val curLocalPlayTime: Int,
    /**
     * 当前任务节点的Index,默认-1
     */
    val curNodeIndex: Int = -1,
    val curNodeMaxPlayTime: Int = Int.MAX_VALUE
)
