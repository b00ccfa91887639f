package moneytask

import androidx.lifecycle.LiveData
import cn.zenrevik.tingshu.sv.component.service.task.TaskState
import taskmodel.TaskCompleteModel
import taskmodel.TaskPlayTimeModel

/**
 * What keeps the time of a money task (the player service, the novel and story reading tasks) and
 * feeds the hanging corner and the money bottom bar: the counted play time of the current node,
 * the nodes completed, and whether the counting runs.
 */
interface HangingCornerHost {
    /** Local play time of the current node (ms), its index and its maximum. */
    fun getPlayTimeLiveData(): LiveData<TaskPlayTimeModel>

    /** Posted when the server reports a node completed. */
    fun getNodeChangeLiveData(): LiveData<TaskCompleteModel>

    /** Paused or resumed counting. */
    fun getPlayState(): LiveData<TaskState>

    /** Sets the current node: play time counted so far (ms), its index and its maximum (ms). */
    fun setCurrentNode(curLocalPlayTime: Int, nodeIndex: Int, maxPlayTime: Int)

    /** Forgets the task's nodes (e.g. on an account change). */
    fun reset()

    /** Whether a task is shown, so that completed nodes are looked for; hosts that poll ignore it. */
    fun setQueryDJTask(queryDJTask: Boolean) {}
}
