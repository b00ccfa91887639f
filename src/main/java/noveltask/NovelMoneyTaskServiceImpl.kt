/*
 * Keeps the novel reader's reward-task progress in step with the server, with a repeating poll
 * loop and one-off queries both going through queryMoneyTask. Each query fetches fresh task info
 * and compares it with the stored taskInfo. When a node has changed, it posts a completion and
 * restarts local progress on the next node. When the server is ahead on the same node, it pulls
 * local progress forward. Between queries, onReadProgressChanged adds reading time to the stored
 * progress. taskInfo and currentIndex are shared by the callers' threads and the
 * Default-dispatcher coroutines.
 */
package noveltask

import config.wnsConfig

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MutableLiveData

import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.task.MoneyTaskRequest
import cn.zenrevik.tingshu.sv.component.service.task.TaskState
import cn.zenrevik.tingshu.sv.component.service.task.novel.NovelMoneyTaskService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

import kotlinx.coroutines.Dispatchers

import moneytask.TaskNodeUtil

import taskmodel.TaskCompleteModel
import taskmodel.TaskPlayTimeModel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import evviza.DJTaskInfo

@Route(path = "/task/novel/service")
class NovelMoneyTaskServiceImpl : NovelMoneyTaskService {

    var taskInfo: DJTaskInfo? = null

    companion object {
        // 轮询间隔，配置单位为秒
        private val QueryIntervalMs: Long =
            wnsConfig("NumberConfig", "NovelTaskQueryInterVal", 5L).value * 1000
    }

    private val taskState: MutableLiveData<TaskState> = MutableLiveData()

    override fun getPlayState(): LiveData<TaskState> {
        return taskState
    }

    /**
     * Starts at 0 time on node index -1, the same index as the initial currentIndex.
     */
    private val playProgress: MutableLiveData<TaskPlayTimeModel> = MutableLiveData(TaskPlayTimeModel(0, -1))

    override fun getPlayTimeLiveData(): LiveData<TaskPlayTimeModel> {
        return playProgress
    }

    private val taskResult = MutableLiveData<TaskCompleteModel>()
    override fun getNodeChangeLiveData(): LiveData<TaskCompleteModel> {
        return taskResult
    }

    var currentIndex = -1
    var pollJob: Job? = null
    private val queryMutex = Mutex()

    override fun init(context: Context?) {

    }

    override fun onPageVisibilityChanged(visible: Boolean) {

    }

    private fun getPlayProgressValue(): TaskPlayTimeModel? {
        val value = LiveDataCompat.getLiveDataPendingData(playProgress)
        // Yields null when nothing is stored or the stored value is not a TaskPlayTimeModel.
        return value as? TaskPlayTimeModel
    }

    override fun onReadProgressChanged(readDuration: Long) {
        LogUtil.g("NovelMoneyTaskServiceImpl", "onReadProgressChanged: readDuration = $readDuration")
        // With no stored progress the read duration is dropped; from the initial TaskPlayTimeModel(0,
        // -1) the first call counts up from 0.
        val oldPlayProgress = getPlayProgressValue()
        if (oldPlayProgress != null) {
            // Example: a stored 3000 plus a readDuration of 2000 posts 5000; the Long sum is
            // truncated by toInt.
            val progressTime = oldPlayProgress.curLocalPlayTime + readDuration
            // The node's target time comes from the last stored taskInfo, which is null until the
            // first query succeeds or after reset.
            val moneyTaskLevelProgress = TaskNodeUtil.getNodeMaxPlayTime(taskInfo, currentIndex)
            playProgress.postValue(TaskPlayTimeModel(progressTime.toInt(), currentIndex, moneyTaskLevelProgress))
        }
    }

    override fun registerPollTask() {
        LogUtil.g("NovelMoneyTaskServiceImpl", "registerPollTask")
        // Cancelling first keeps at most one poll loop per instance, so calling this repeatedly
        // does not multiply server queries.
        unregisterPollTask()
        // The first query runs at once and each later one follows a delay; cancelling pollJob ends
        // the loop at the delay or at the isActive check.
        pollJob = AppService.appService.getUserInfo().launch(Dispatchers.Default) {
            while (isActive) {
                queryMoneyTask()
                delay(QueryIntervalMs)
            }
        }
    }

    /**
     * Later read-progress updates use this index to look up the node's target time.
     */
    override fun setCurrentNode(progress: Int, index: Int, totalProgress: Int) {
        currentIndex = index
        playProgress.postValue(TaskPlayTimeModel(progress, index, totalProgress))
    }

    /** The poll loop and updateMoneyTask both run it; queryMutex lets only one query run at a time. */
    private suspend fun queryMoneyTask() {
        // The lock makes the compare-and-replace of taskInfo atomic. A null result returns through
        // withLock, which releases the lock and leaves taskInfo unchanged.
        queryMutex.withLock {
        val scene = HangingCornerScene.NovelReader
        val newTaskInfo = MoneyTaskRequest.loadMoneyTaskInfo(scene) ?: return
        val taskState = newTaskInfo.uNodeIndex.toInt()
        val current = newTaskInfo.uCurrent
        val uMax = newTaskInfo.uMax
        LogUtil.g("NovelMoneyTaskServiceImpl", "queryMoneyTask: taskInfo {uNodeIndex = $taskState，current = $current，uMax = $uMax}")
        // A result of -1 means nothing is posted. Example: a result of 1 posts the completion for
        // node 1 and restarts progress at 0 on node 2.
        val progress = TaskNodeUtil.getChangedNodeIndex(taskInfo, newTaskInfo)
        if (progress != -1) {
            val result = TaskCompleteModel(progress, newTaskInfo)
            taskResult.postValue(result)
            //修改播放进度的等级
            currentIndex = progress + 1
            val totalProgress = TaskNodeUtil.getNodeMaxPlayTime(newTaskInfo, currentIndex)
            playProgress.postValue(TaskPlayTimeModel(0, currentIndex, totalProgress))
        }
        //2.更新 taskInfo
        this.taskInfo = newTaskInfo

        //3. 同一节点下服务端进度领先本地时，以服务端进度为准
        val localProgress = getPlayProgressValue()
        if (localProgress != null) {
            val localTime = localProgress.curLocalPlayTime
            val localIndex = localProgress.curNodeIndex
            // Example: the server reports 40 and local holds 30000 on the same node, so local
            // becomes 40000.
            val curPlayTime = current.toInt() * 1000
            val curIndex = newTaskInfo.uNodeIndex.toInt()
            // Local progress that is ahead, or on another node, is kept as it is.
            if ((localTime < curPlayTime) && (localIndex == curIndex)) {
                LogUtil.g("NovelMoneyTaskServiceImpl", "queryMoneyTask: curIndex = $curIndex， curPlayTime = $curPlayTime, " + "localPlayTime =${localProgress}")
                setCurrentNode(curPlayTime,newTaskInfo.uNodeIndex.toInt(),TaskNodeUtil.getNodeMaxPlayTime(newTaskInfo,taskState))
            }
        }
        }
    }

    override fun reset() {
        // Neither the poll loop nor the posted LiveData values are touched, so the next query
        // compares against null.
        this.taskInfo = null
        currentIndex = -1
    }


    /** Queries the task's progress once (the money page asks when it shows). */
    override fun updateMoneyTask() {
        // This job is not stored in pollJob, so unregisterPollTask does not cancel it.
        AppService.appService.getUserInfo().launch(Dispatchers.Default) {
            queryMoneyTask()
        }
    }

    override fun unregisterPollTask() {
        LogUtil.g("NovelMoneyTaskServiceImpl", "unregisterPollTask")
        // Copying the field once lets the null check and the cancel act on the same job.
        val job = pollJob
        if (null != job) {
            job.cancel()
            pollJob = null
        }
    }
}
