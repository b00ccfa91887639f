package cn.zenrevik.tingshu.sv.business.root.bottombar.money

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.money.task2.MoneyBottomBarTaskModel
import app.money.task2.MoneyBottomBarTipsModel
import cn.zenrevik.tingshu.sv.business.root.data.MoneyBottomBarTaskState
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarScene
import cn.zenrevik.tingshu.sv.component.service.task.TaskState
import com.tencent.component.utils.LogUtil
import evviza.DJTaskInfo
import evviza.NonFixedText
import kotlinx.coroutines.launch
import moneytask.HangingCornerHost
import selrano.QueryEntryInfoRsp
import taskmodel.TaskCompleteModel
import taskmodel.TaskPlayTimeModel

/**
 * The money task of one scene (movie, novel, story) as the root page's bottom bar shows it: loads
 * the task entry, follows the play time the scene's host counts, and posts the bar's task model
 * (guide, doing, complete, paused, resumed), the current node's maximum and the award tips.
 */
open class MoneyBottomBarPresenter(
    protected val fragment: SvFragment,
    val scene: MoneyBottomBarScene,
    protected val hangingCornerHost: HangingCornerHost?,
) {
    var tag = "MoneyBottomBarPresenter"

    private val repository = MoneyBottomBarRepository(fragment.lifecycleScope)

    private var taskInfo: DJTaskInfo? = null
    private var jumpUrl: String? = ""

    /** Id of the task shown, null before the first load or when there is none. */
    var taskId: Long? = null
        private set

    /** Status of the task entrance (1: shown), -1 before it is loaded; reported with the bar. */
    val taskStatusCode: Int get() = queryData.value?.stTask?.uStatus?.toInt() ?: -1

    /** Coins received from the task so far, -1 when there is no task. */
    val receivesNum: Long get() = taskInfo?.uReceivesNum ?: -1L

    /** Index of the bar's task state, -1 when there is no model. */
    val taskStateCode: Int get() = taskModelData.value?.state?.index ?: -1

    private val taskModelData = MutableLiveData<MoneyBottomBarTaskModel?>()
    val taskModelLiveData: LiveData<MoneyBottomBarTaskModel?> get() = taskModelData

    private val queryData = MutableLiveData<QueryEntryInfoRsp>()
    val queryLiveData: LiveData<QueryEntryInfoRsp> get() = queryData

    /** Maximum play time (ms) of the current node. */
    private val progressData = MutableLiveData<Int?>()
    val progressLiveData: LiveData<Int?> get() = progressData

    /** Play time counted by the host. */
    private val bottomBarData = MutableLiveData<TaskPlayTimeModel?>()
    val bottomBarLiveData: LiveData<TaskPlayTimeModel?> get() = bottomBarData

    private val tipsData = MutableLiveData<MoneyBottomBarTipsModel>()
    val tipsLiveData: LiveData<MoneyBottomBarTipsModel> get() = tipsData

    init {
        hangingCornerHost?.getPlayTimeLiveData()?.observe(fragment) { bottomBarData.value = it }
        hangingCornerHost?.getNodeChangeLiveData()?.observe(fragment, ::onNodeCompleted)
        hangingCornerHost?.getPlayState()?.observe(fragment, ::onPlayStateChanged)
    }

    /** Loads the scene's task entry again and shows it. */
    fun refreshTaskState() {
        fragment.lifecycleScope.launch {
            val rsp = try {
                repository.load(scene)
            } catch (e: Exception) {
                LogUtil.c(tag, "refreshTaskState: load failed", e)
                null
            }
            onQueryResult(rsp)
        }
    }

    /** Forgets the task model, so that the next presenter's model is not mixed with this one. */
    fun clearTaskModel() {
        taskModelData.value = null
    }

    /**
     * Shows the tips with the reward that can be collected (after the completion animation).
     */
    fun showReceiveAwardTips() {
        tipsData.value = MoneyBottomBarTipsModel(true)
    }

    /**
     * Hides the tips: [byUser] when the user opened the money tab or the award page, [received]
     * when the award page was opened from them.
     */
    fun hideTips(byUser: Boolean, received: Boolean) {
        LogUtil.g(tag, "hideTips: byUser = $byUser, received = $received")
        tipsData.value = MoneyBottomBarTipsModel(false)
    }

    protected fun onQueryResult(rsp: QueryEntryInfoRsp?) {
        LogUtil.g(tag, "onQueryResult: scene = $scene, rsp = $rsp")
        rsp?.let { queryData.value = it }
        jumpUrl = rsp?.stTask?.strJumpUrl
        val task = rsp?.stDJTask
        if (task == null) {
            taskInfo = null
            taskId = null
            hangingCornerHost?.setQueryDJTask(false)
            taskModelData.value = MoneyBottomBarTaskModel(MoneyBottomBarTaskState.DEFAULT, jumpUrl = jumpUrl)
            return
        }
        taskInfo = task
        taskId = task.uTaskID
        hangingCornerHost?.setQueryDJTask(true)
        val index = task.uNodeIndex.toInt()
        val node = task.vctNode?.getOrNull(index)
        if (node == null || node.uStatus != 0L) {
            // Every node is done: the bar shows the coins received, with no task to count.
            taskModelData.value = MoneyBottomBarTaskModel(
                MoneyBottomBarTaskState.DEFAULT,
                jumpUrl = jumpUrl,
                receivesCoinNum = task.uReceivesNum,
                isUpdateReceivesCoinNum = true,
            )
            return
        }
        // Thresholds and uCurrent are in seconds, the play time in ms.
        val maxProgress = (node.uThreshold * 1000).toInt()
        progressData.value = maxProgress
        hangingCornerHost?.setCurrentNode((task.uCurrent * 1000).toInt(), index, maxProgress)
        taskModelData.value = modelOf(task, index, MoneyBottomBarTaskState.TASK_GUIDE)
    }

    protected fun onNodeCompleted(model: TaskCompleteModel) {
        LogUtil.g(tag, "onNodeCompleted: completeIndex = ${model.completeIndex}")
        val task = model.djTaskInfo
        taskInfo = task
        taskModelData.value = modelOf(task, model.completeIndex, MoneyBottomBarTaskState.TASK_COMPLETE)
            .copy(receivesCoinNum = task.uReceivesNum, isUpdateReceivesCoinNum = true)
        val next = task.vctNode?.getOrNull(model.completeIndex + 1) ?: return
        progressData.value = (next.uThreshold * 1000).toInt()
        taskModelData.value = modelOf(task, model.completeIndex + 1, MoneyBottomBarTaskState.TASK_DOING)
    }

    protected fun onPlayStateChanged(state: TaskState) {
        val current = taskModelData.value ?: return
        if (current.state == MoneyBottomBarTaskState.DEFAULT) return
        val barState = when (state) {
            TaskState.PAUSE -> MoneyBottomBarTaskState.TASK_PAUSE
            TaskState.RESUME -> MoneyBottomBarTaskState.TASK_RESUME
            else -> return
        }
        taskModelData.value = current.copy(state = barState, taskState = state)
    }

    private fun modelOf(task: DJTaskInfo, index: Int, state: MoneyBottomBarTaskState): MoneyBottomBarTaskModel {
        val node = task.vctNode?.getOrNull(index)
        return MoneyBottomBarTaskModel(
            state = state,
            guideText = task.strGuideDesc,
            conditionText = textOf(node?.stConditionText),
            rewardText = textOf(node?.stRewardText),
            completeText = textOf(node?.stCompleteText),
            rewardNum = node?.vctWelfare?.sumOf { it.uNum }?.toInt() ?: 0,
            jumpUrl = jumpUrl,
            receivesCoinNum = task.uReceivesNum,
        )
    }

    /** A node text's template with its ${...} placeholders filled by the node's variable. */
    private fun textOf(text: NonFixedText?): String? {
        val format = text?.strTextFormat ?: return null
        return format.replace(Regex("\\$\\{.*?\\}"), text.uVariable.toString())
    }
}
