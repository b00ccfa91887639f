/*
 * Tracks reading time toward money-task nodes and keeps it in step with the server's task info.
 * registerPollTask runs queryMoneyTask in a loop, and updateMoneyTask runs it once. Each query
 * loads the task for the current scene and compares it with the previous response to find a newly
 * completed node. When it finds one, it posts a TaskCompleteModel and restarts progress at the
 * next node. onReadProgressChanged adds reading time to the pending progress value, and server
 * time replaces local time when it is ahead on the same node; nodeIndex and taskInfo are shared by
 * these paths.
 */
package cn.zenrevik.tingshu.sv.business.money.hangingcorner

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MutableLiveData
import app.task.story.StoryMoneyTaskImpl
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.task.MoneyTaskRequest
import cn.zenrevik.tingshu.sv.component.service.task.TaskState
import com.tencent.component.utils.LogUtil
import config.wnsConfig
import moneytask.HangingCornerHost
import moneytask.MoneyTaskListener
import moneytask.TaskNodeUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import noveltask.NovelMoneyTaskServiceImpl
import evviza.DJTaskInfo
import taskmodel.TaskCompleteModel
import taskmodel.TaskPlayTimeModel

open class ReadMoneyTaskImpl : HangingCornerHost, MoneyTaskListener {
    companion object {

        // Poll interval in milliseconds; the config value is in seconds
        private val QUERY_INTERVAL =
            (wnsConfig("NumberConfig", "NovelTaskQueryInterVal", 5L)
                .value.toLong()
                    * 1000)
    }

    /**
     * Last server response; getChangedNodeIndex compares each new response against it.
     */
    private var taskInfo: DJTaskInfo? = null
    var tag = "ReadMoneyTaskImpl"
    private var pollJob: Job? = null
    private var updateJob: Job? = null
    private val queryMutex = Mutex()
    /**
     * -1 until setCurrentNode runs or a completed node is found.
     */
    private var nodeIndex = -1
    private val taskState = MutableLiveData<TaskState>()
    private val progressLiveData = MutableLiveData(TaskPlayTimeModel(0, -1))
    private val taskUpdateLiveData = MutableLiveData<TaskCompleteModel>()


    override fun getNodeChangeLiveData(): LiveData<TaskCompleteModel> {
        return taskUpdateLiveData
    }

    fun getScene(): HangingCornerScene {
        // Any other subclass falls back to NovelReader.
        return when (this) {
            is NovelMoneyTaskServiceImpl -> HangingCornerScene.NovelReader
            is StoryMoneyTaskImpl -> HangingCornerScene.StoryReader
            else -> HangingCornerScene.NovelReader
        }
    }

    override fun onPageVisibilityChanged(visible: Boolean) {}

    /**
     * Leaves the poll job and the LiveData values as they are.
     */
    override fun reset() {
        taskInfo = null
        nodeIndex = -1
    }


    override fun getPlayState(): LiveData<TaskState> {
        return taskState
    }

    override fun getPlayTimeLiveData(): LiveData<TaskPlayTimeModel> {
        return progressLiveData
    }


    override fun onReadProgressChanged(readDuration: Long) {
        LogUtil.g(tag, "onReadProgressChanged: readDuration = $readDuration")
        // When getLocalProgress returns null, nothing is posted and this readDuration is not
        // counted. For example, pending 4000 plus readDuration 1000 posts 5000 for the current
        // nodeIndex.
        getLocalProgress()?.let {
            // Builds on the pending local time; the node index is the one last set by
            // setCurrentNode or by a completed node, not the server's.
            val playTime = it.curLocalPlayTime + readDuration
            val index = nodeIndex
            val maxPlayTime = TaskNodeUtil.getNodeMaxPlayTime(taskInfo, index)
            progressLiveData.postValue(
                TaskPlayTimeModel(
                    playTime.toInt(),
                    index,
                    maxPlayTime
                )
            )
        }
    }

    override fun registerPollTask() {
        LogUtil.g(tag, "registerPollTask")
        // Cancels any earlier loop so this object runs at most one poll job.
        unregisterPollTask()
        pollJob = AppService.appService.getUserInfo().launch(Dispatchers.Default) {
            // Queries at once, then waits; the loop ends when the job is cancelled.
            while (this.isActive) {
                queryMoneyTask()
                delay(QUERY_INTERVAL)
            }
        }
    }

    override fun unregisterPollTask() {
        LogUtil.g(tag, "unregisterPollTask")
        pollJob?.let {
            it.cancel()
            pollJob = null
        }
    }

    /**
     * Runs on Dispatchers.Default from both the poll loop and updateMoneyTask; queryMutex lets only
     * one query run at a time.
     */
    private suspend fun queryMoneyTask() {
        queryMutex.withLock {
        val task = MoneyTaskRequest.loadMoneyTaskInfo(getScene())
        // A null response leaves taskInfo and the progress unchanged until the next poll.
        if (task == null) {
            return
        }
        val index = task.uNodeIndex.toInt()
        LogUtil.g(
            tag,
            "queryMoneyTask: taskInfo {uNodeIndex = $index，current = ${task.uCurrent}，uMax = ${task.uMax}}",
        )
        val findResult = TaskNodeUtil.getChangedNodeIndex(taskInfo, task)
        // -1 means no newly completed node.
        if (findResult != -1) {
            taskUpdateLiveData.postValue(TaskCompleteModel(findResult, task))
            // For example, findResult 2 sets nodeIndex to 3 and posts 0 time toward node 3's max.
            val nextIndex: Int = findResult + 1
            nodeIndex = nextIndex
            progressLiveData.postValue(
                TaskPlayTimeModel(
                    0,
                    nextIndex,
                    TaskNodeUtil.getNodeMaxPlayTime(task, nextIndex)
                )
            )
        }
        // Stored after the comparison, so the next query compares against this response.
        taskInfo = task
        getLocalProgress()?.let {
            val localPlayTime = it.curLocalPlayTime
            val curIndex = it.curNodeIndex
            // uCurrent is scaled by 1000 to match the local play time, so 30 becomes 30000.
            val curPlayTime = task.uCurrent.toInt() * 1000
            val newIndex = task.uNodeIndex.toInt()
            // Only moves local time forward, and only when the pending node equals the server's
            // node. For example, local 12000 against server 30000, both on node 3, becomes 30000.
            if (localPlayTime < curPlayTime && curIndex == newIndex) {
                LogUtil.g(
                    tag,
                    "queryMoneyTask: curIndex = $newIndex， curPlayTime = $curPlayTime, localPlayTime =$it"
                )
                setCurrentNode(curPlayTime, index, TaskNodeUtil.getNodeMaxPlayTime(task, index))
            }
        }
        }
    }

    override fun updateMoneyTask() {
        // A call made while an update is running is dropped rather than queued.
        if (updateJob?.isActive == true) {
            LogUtil.g(tag, "updateMoneyTask: is running")
            return
        }
        LogUtil.g(tag, "updateMoneyTask: start")
        updateJob = AppService.appService.getUserInfo().launch(Dispatchers.Default) {
            queryMoneyTask()
            LogUtil.g(tag, "updateMoneyTask: end")
        }
    }

    // Reads the progress that was posted but not yet dispatched to observers
    private fun getLocalProgress(): TaskPlayTimeModel? {
        return LiveDataCompat.getLiveDataPendingData(progressLiveData) as? TaskPlayTimeModel
    }

    override fun setCurrentNode(playTime: Int, index: Int, maxPlayTime: Int) {
        // Updates nodeIndex first, so later onReadProgressChanged calls report this node.
        nodeIndex = index
        progressLiveData.postValue(TaskPlayTimeModel(playTime, index, maxPlayTime))
    }

}
