package moneytask

import evviza.DJTaskInfo

/**
 * Reads the nodes (stages) of a money task: a node's threshold is the task's cumulative progress
 * in seconds; play times here are in ms.
 */
object TaskNodeUtil {

    /** The node's threshold in ms, or Int.MAX_VALUE when there is no such node. */
    @JvmStatic
    fun getNodeMaxPlayTime(taskInfo: DJTaskInfo?, index: Int): Int {
        val node = taskInfo?.vctNode?.getOrNull(index) ?: return Int.MAX_VALUE
        return (node.uThreshold * 1000).toInt()
    }

    /**
     * The index of the last node completed between the old and the new task info, or -1 when the
     * node index did not move forward (or there is no old info to compare with).
     */
    @JvmStatic
    fun getChangedNodeIndex(oldInfo: DJTaskInfo?, newInfo: DJTaskInfo?): Int {
        if (oldInfo == null || newInfo == null) return -1
        if (oldInfo.uTaskID != newInfo.uTaskID) return -1
        return if (newInfo.uNodeIndex > oldInfo.uNodeIndex) (newInfo.uNodeIndex - 1).toInt() else -1
    }
}
