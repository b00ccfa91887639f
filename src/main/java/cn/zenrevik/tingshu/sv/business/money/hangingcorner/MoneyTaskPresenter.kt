/*
 * Drives a coin pendant that floats over the fragment's activity and tracks a staged play-time
 * reward task. loadTaskInfoData first checks the stored close limits, then fetches the task on the
 * IO dispatcher and shows the float view on the main thread; after 1.8 s the node named by
 * uNodeIndex becomes current. Each node moves through guide and doing states. When the host
 * reports the node finished it goes to complete, and five seconds later the next node starts,
 * until the list runs out or an already finished node is reached. The view reads results from
 * three LiveData fields, and the host's LiveData feeds play time, pause and node completion back
 * in. Fragment create and destroy events register and remove an account-switch receiver that
 * reloads the task.
 */
package cn.zenrevik.tingshu.sv.business.money.hangingcorner

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.zenrevik.tingshu.sv.business.money.data.MoneyTaskState
import cn.zenrevik.tingshu.sv.business.money.widget.CoinHangingCornerView
import cn.zenrevik.tingshu.sv.business.money.widget.CustomTypefaceSpan
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.task.MoneyTaskRequest
import cn.zenrevik.tingshu.sv.component.service.task.TaskState
import com.tencent.component.utils.LogUtil
import com.tencent.threadpool.ThreadPoolHelper
import com.lordaren.modular.common.base.util.DensityUtil
import app.prefs.BooleanPreference
import app.prefs.globalPref
import app.core.AppContextHolder2
import counter.CloseCountKey
import app.floatwindow.FloatWindowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.money.task.MoneyTaskModel
import app.resources4.LayoutIds
import app.resources4.ViewIds
import evviza.DJTaskInfo
import evviza.NonFixedText
import evviza.ProgressNode
import app.runtime.LifecycleDispatcher
import spans.PixelSpan
import moneytask.HangingCornerHost
import taskmodel.TaskCompleteModel
import taskmodel.TaskPlayTimeModel
import java.util.concurrent.Future
import config.wns.newCachedValue
import java.util.Calendar

/**
 * Subclasses may override initFloatView and the protected hooks. The host is optional: when it is
 * null, no play time, node or pause updates arrive and nothing is passed back to a host.
 */
abstract class MoneyTaskPresenter(
    mFragment: Fragment,
    private val mScene: HangingCornerScene,
    protected val host: HangingCornerHost?
) {
    /**
     * Holds only the pending next-node advance, so scheduleNextNode can replace it and destroy can
     * cancel it.
     */
    private var delayedTask: Future<*>? = null
    private var taskInfo: DJTaskInfo? = null
    private val fragment: Fragment = mFragment
    private var logTag: String = "MoneyTaskPresenter_$mScene"
    /**
     * Maximum progress of the current node in milliseconds, posted by setCurrentLevelProgress.
     */
    private val progressData = MutableLiveData<Int>()
    private val floatViewData = MutableLiveData<TaskPlayTimeModel>()
    private val cornerModelData = MutableLiveData<MoneyTaskModel>()
    /**
     * Index into taskInfo.vctNode of the active node. -1 means none, which makes onNodeComplete
     * ignore completions and getCurrentNode return null.
     */
    private var currentNodeIndex = -1
    /**
     * Last state passed to updateTaskState. The delayed posts read it to skip work once a node is
     * complete, and getStateCode reads it for reports.
     */
    private var state = MoneyTaskState.DEFAULT
    private val lifecycleReceiver = LifeCycleBroadcastReceiver()
    /**
     * True when the guide state came from the stored progress (isEnterNextNode false) and false
     * after an advance; getStateCode reports 1 or 4 from it.
     */
    private var showGuideProgress = true
    init {
        // The host streams are observed with the fragment as owner, so LiveData drops them on
        // destroy without manual removal.
        host?.getPlayTimeLiveData()?.observe(mFragment, Observer(::onFloatViewDataChanged))
        host?.getNodeChangeLiveData()?.observe(mFragment, Observer(::onCornerModelDataChanged))
        host?.getPlayState()?.observe(mFragment, Observer(::onTaskStateChanged))
        // lifecycle receiver
        fragment.lifecycle.addObserver(lifecycleReceiver)
    }

    fun loadTaskInfoData() {
        this.getLifecycleScope().launch(Dispatchers.Main) {
            // Skips the request entirely when the close limits hide the pendant; this check may
            // also reset the stored close count.
            if (!shouldShowFloatView()) {
                return@launch
            }
            // The request runs on IO; a null result leaves no pendant shown.
            val taskInfo = withContext(Dispatchers.IO) {
                MoneyTaskRequest.loadMoneyTaskInfo(mScene)
            }
            taskInfo?.let {
                initFloatView(it)
            }
        }
    }

    open fun initFloatView(taskInfo: DJTaskInfo) {
        LogUtil.info(logTag, "initHangingCornerFloatView")
        this.taskInfo = taskInfo
        showFloatView()
        ReportUtils.reportEvent("new_task_center#coin_pendant#null#exposure#0") {
            it.mStr2 = taskInfo.uTaskID.toString()
            it.mStr3 = getSceneCode()
            it.mInt1 = -1
            it.mInt5 = -1
        }
        // DEFAULT bypasses the duplicate check, so the guide text is posted even when state is
        // already DEFAULT.
        updateTaskState(MoneyTaskState.DEFAULT)
        host?.setQueryDJTask(true)
        // After 1.8 s the server's node index becomes current with isEnterNextNode false, so the
        // host receives the stored play seconds.
        ThreadPoolHelper.postDelayed({
            if (state != MoneyTaskState.TASK_COMPLETE) { // 未完成直接设置当前进度
                setCurrentLevelProgress(taskInfo.uNodeIndex.toInt(), false)
            }
        }, 1800L)

    }

    /**
     * Called from the float layout callback. Both clicks report the task id (-1 when none is
     * loaded), the scene code and the state code before acting.
     */
    fun bindCornerView(view: View?) {
        LogUtil.info(logTag, "initHangingCornerViewData")
        val coinHangingCornerView = view?.findViewById<CoinHangingCornerView>(ViewIds.hangingCornerView)
        coinHangingCornerView?.bind(fragment, this)
        coinHangingCornerView?.mCloseClickListener = View.OnClickListener {
            ReportUtils.reportEvent("new_task_center#coin_pendant#close#click#0") {
                it.mStr2 = taskInfo?.uTaskID?.toString() ?: "-1"
                it.mStr3 = getSceneCode()
                it.mInt1 = getStateCode()
                it.mInt5 = -1
            }
            onCloseFloatView()
        }
        coinHangingCornerView?.mContainerClickListener = View.OnClickListener {
            ReportUtils.reportEvent("new_task_center#coin_pendant#null#click#0") {
                it.mStr2 = taskInfo?.uTaskID?.toString() ?: "-1"
                it.mStr3 = getSceneCode()
                it.mInt1 = getStateCode()
                it.mInt5 = -1
            }
            openCornerPage()
        }
    }

    fun updateTaskState(taskState: MoneyTaskState) {
        // Repeats are dropped except for DEFAULT and TASK_COMPLETE, which are re-posted each time;
        // for example, a second PAUSE from the host is ignored.
        if (state == taskState && taskState != MoneyTaskState.DEFAULT && taskState != MoneyTaskState.TASK_COMPLETE) {
            LogUtil.info(logTag, "duplicate moneyTaskState, moneyTaskState = $taskState")
            return
        }
        val moneyTaskModel = when (taskState) {
            MoneyTaskState.TASK_GUIDE -> {
                // Guide shows the condition and reward text, then turns into DOING after 2 s
                // unless a completion arrives first.
                scheduleDoingState()
                MoneyTaskModel(
                    state = taskState,
                    conditionText = getConditionText(),
                    rewardText = getRewardText()
                )
            }
            MoneyTaskState.TASK_DOING -> MoneyTaskModel(state = taskState, rewardNum = getCurrentRewardNum())
            MoneyTaskState.TASK_COMPLETE -> MoneyTaskModel(state = taskState, rewardNum = getCurrentRewardNum())
            else -> MoneyTaskModel(state = taskState, guideText = taskInfo?.strGuideDesc)
        }
        // Every model carries the tab reward URL taken from taskInfo.
        moneyTaskModel.jumpUrl = getTabRewardUrl()
        LogUtil.info(logTag, "transformMoneyTaskState: moneyTaskModel = $moneyTaskModel")
        // postValue delivers later on the main thread, and only the latest value survives if
        // several are posted before it runs; state is set right after posting.
        cornerModelData.postValue(moneyTaskModel)
        state = taskState
    }

    private fun onCornerModelDataChanged(taskModel: TaskCompleteModel) {
        // A completeIndex of -1 means the host reports no finished node.
        if (taskModel.completeIndex != -1) {
            onNodeComplete(taskModel.completeIndex, taskModel.djTaskInfo)
        }
    }

    /**
     * Reached when the node list is exhausted or the current node is already finished. DEFAULT
     * shows the guide description and the host stops querying.
     */
    protected open fun onAllTaskComplete() {
        LogUtil.info(logTag, "onAllTaskComplete")
        updateTaskState(MoneyTaskState.DEFAULT)
        host?.setQueryDJTask(false)
    }

    private fun onFloatViewDataChanged(dataModel: TaskPlayTimeModel?) {
        floatViewData.postValue(dataModel)
    }

    protected fun openCornerPage() {
        if (!AccountService.instance.isLoggedIn) {
            AccountService.instance.gotoLogin(null)
            return
        }
        // The page opens on whatever activity is current, or null is passed if that activity is
        // not an AppCompatActivity.
        val currentActivity = LifecycleDispatcher.getInstance().currentActivity as? AppCompatActivity
        // Opens the task's corner URL, or a fixed default page when no task is loaded.
        EvvivoService.getEvvivoService().openHalfEvvivo(
            currentActivity,
            taskInfo?.strCornerURL ?: "https://minidrama.example?evvivo=vMissionFloat&useLocal=1&preRequestCgi=proxy.wns"
        )
    }

    private fun onTaskStateChanged(taskState: TaskState) {
        // PAUSE always maps to TASK_PAUSE. RESUME only counts when the pendant is paused, so a
        // resume during guide or complete changes nothing.
        if (taskState == TaskState.PAUSE) {
            updateTaskState(MoneyTaskState.TASK_PAUSE)
        } else if (taskState == TaskState.RESUME && state == MoneyTaskState.TASK_PAUSE) {
            updateTaskState(MoneyTaskState.TASK_RESUME)
        }
    }

    protected open fun onFragmentCreated() {
        LogUtil.info(logTag, "onFragmentOnCreated: mScene = $mScene")
        registerSwitchReceiver()
    }

    protected open fun onFragmentDestroyed() {
        LogUtil.info(logTag, "onFragmentOnDestroy: mScene = $mScene")
        unregisterSwitchReceiver()
        fragment.lifecycle.removeObserver(lifecycleReceiver)
        // Cancels the pending next-node advance without interrupting one that is already running.
        delayedTask?.cancel(false)
        delayedTask = null
    }

    /**
     * 重新请求刷新任务信息
     */
    protected open fun onSwitchAccountSuccess() {
        LogUtil.warn(logTag, "switchAccountSuccess")
        // Host progress is reset before the reload, which re-runs the close checks and fetches the
        // task for the new account.
        host?.reset()
        loadTaskInfoData()
    }

    private fun onNodeComplete(node: Int, taskInfo: DJTaskInfo?) {
        // With no active node, completions are ignored; this also drops events that arrive after
        // all nodes have ended.
        if (currentNodeIndex == -1) {
            return
        }
        // The host's node index and task snapshot replace the local ones before COMPLETE is
        // posted, so the reward number comes from the finished node.
        currentNodeIndex = node
        this.taskInfo = taskInfo
        updateTaskState(MoneyTaskState.TASK_COMPLETE)
        scheduleNextNode()
    }

    private fun advanceToNextNode() {
        // The next node starts with isEnterNextNode true, so the host keeps its own progress and
        // the guide state reports code 4.
        setCurrentLevelProgress(currentNodeIndex + 1, true)
    }

    protected fun setCurrentLevelProgress(mCurrentLevel: Int, isEnterNextNode: Boolean) {
        LogUtil.info(logTag, "setCurrentLevelProgress: mCurrentLevel = $mCurrentLevel")
        val taskInfo = taskInfo ?: return
        val vctNode = taskInfo.vctNode ?: return
        // Going past the last node ends the task: with 3 nodes, level 3 clears the index and calls
        // onAllTaskComplete.
        if (mCurrentLevel >= vctNode.size) {
            currentNodeIndex = -1
            onAllTaskComplete()
            return
        }
        currentNodeIndex = mCurrentLevel
        val nodeInfo = vctNode[mCurrentLevel]
        // A non-zero uStatus means this node is already finished, and the whole task is then
        // treated as complete without looking at later nodes.
        if (nodeInfo.uStatus != 0L) {
            LogUtil.info(logTag, "setCurrentNodeProgress: currentTask is done")
            currentNodeIndex = -1
            onAllTaskComplete()
            return
        }
        // Thresholds are in seconds and progress in milliseconds: a uThreshold of 60 gives 60000,
        // and a uCurrent of 15 gives a start of 15000.
        val maxProgress = nodeInfo.uThreshold.toInt() * 1000
        progressData.postValue(maxProgress)
        if (!isEnterNextNode) {
            taskInfo.let {
                val curProgressMs = it.uCurrent.toInt() * 1000
                LogUtil.info(logTag, "setCurrentNodeProgress: curProgressMs = $curProgressMs, maxProgress =$maxProgress")
                // Only the node set right after loading pushes the stored position to the host;
                // advances leave the host's count untouched.
                host?.setCurrentNode(curProgressMs, mCurrentLevel, maxProgress)
            }
        }
        showGuideProgress = !isEnterNextNode
        updateTaskState(MoneyTaskState.TASK_GUIDE)
    }

    fun onCloseFloatView() {
        // Each close raises the stored count, stamps today's day index and increases closeCounter.
        // These live in the companion, so every scene shares them.
        closeCount = closeCount + 1
        lastCloseDayTime = getTodayIndex()
        closeCounter.increase()
        hideFloatView()
    }
    /**
     * One close recorded by closeCounter (a count of the day) hides the corner for that day, unless showEveryTime is
     * 1. Otherwise the wns limits apply: with the defaults 2 and 7, the second close on day index
     * D hides it through D+7, and on D+8 closeCount goes back to 0 and it shows again. A
     * wnsCloseCount of 0 removes the limit.
     */
    private fun shouldShowFloatView(): Boolean {
        if (showEveryTime == 1) {
            return true
        }
        if (closeCounter.count() >= 1) {
            return false
        }
        val todayIndex = getTodayIndex()
        val diff = todayIndex - lastCloseDayTime
        LogUtil.info(
            logTag,
            "shouldShowHangingCornerFloatView: closeCount = " + closeCount +
                    ", wnsCloseCount = " + wnsCloseCount +
                    ", diff = " + diff +
                    ", wnsNotShowDays = " + wnsNotShowDays
        )
        if (wnsCloseCount == 0) {
            return true
        } else if (closeCount >= wnsCloseCount) {
            if (wnsNotShowDays == 0 || diff > wnsNotShowDays) {
                // The reset is written to the global preference, so the cycle restarts and another
                // wnsCloseCount closes are needed to hide the pendant again.
                closeCount = 0
            } else {
                return false
            }
        }
        return true
    }
    protected fun getTodayIndex(): Int {
        val calendar = Calendar.getInstance()
        // Day index is the year times 365 plus the day of year, so consecutive days in the same
        // year differ by 1.
        return calendar.get(Calendar.YEAR) * 365 + calendar.get(Calendar.DAY_OF_YEAR)
    }
    private fun scheduleDoingState() {
        ThreadPoolHelper.postDelayed({
            // Checking state here keeps a completion that arrived within the 2 s from being
            // overwritten by DOING.
            if (state != MoneyTaskState.TASK_COMPLETE) { // 排除完成弹窗
                updateTaskState(MoneyTaskState.TASK_DOING)
            }
        }, 2000L)
    }

    private fun scheduleNextNode() {
        // Cancels any earlier pending advance, so two completions close together start only one
        // next node.
        delayedTask?.cancel(false)
        // The five-second delay keeps the completion state visible before the next node's guide
        // appears.
        delayedTask = ThreadPoolHelper.postDelayed({
            LogUtil.info(logTag, "startNextNodeTaskDelay run")
            advanceToNextNode()
        }, 5000L)
    }

    private fun showFloatView() {
        // Removes any pendant with the same tag first, so repeated loads show only one.
        hideFloatView()
        // Without an activity the fragment is detached, and nothing is shown.
        fragment.activity?.let {
            FloatWindowManager.with(it)
                .setLocation(5, 0, DensityUtil.dpToPx(82))
                .setLayout(LayoutIds.floatview_money_hanging_corner) { view ->
                    bindCornerView(view)
                }
                .setTag("float_money_task_tag")
                .setListener(null)
                .show()
        }
    }

    fun hideFloatView() {
        val activity = fragment.activity ?: return
        // Errors from the window manager are logged and swallowed, so closing the pendant never
        // throws.
        try {
            if (FloatWindowManager.findView(activity, "float_money_task_tag") != null) {
                FloatWindowManager.dismiss(activity, "float_money_task_tag")
            }
        } catch (e: Throwable) {
            LogUtil.error(logTag, "hideHangingCornerFloatView error", e)
        }
    }

    fun getFloatViewData(): LiveData<TaskPlayTimeModel> {
        return floatViewData
    }

    fun getProgressData(): LiveData<Int> {
        return progressData
    }

    fun getCornerModelData(): LiveData<MoneyTaskModel> {
        return cornerModelData
    }

    protected fun getCurrentNode(): ProgressNode? {
        val currentTaskInfo = this.taskInfo
        if (currentTaskInfo == null) {
            return null
        }
        val vctNode = currentTaskInfo.vctNode
        if (vctNode == null) {
            return null
        }
        // Returns null when there is no task or node list, or when the index is -1 or out of
        // range.
        return if (this.currentNodeIndex < 0 || this.currentNodeIndex >= vctNode.size) null else vctNode[this.currentNodeIndex]
    }

    protected fun getCurrentRewardNum(): Int {
        val currentNode = getCurrentNode()
        // The reward is the first welfare entry's uNum; an empty or missing list gives 0.
        return currentNode?.vctWelfare?.takeIf { it.isNotEmpty() }?.get(0)?.uNum?.toInt() ?: 0
    }

    protected fun getConditionText(): SpannableString? {
        val currentNode = getCurrentNode()
        // No size is passed, so the condition text comes back unstyled.
        return buildRewardText(currentNode?.stConditionText)
    }
    protected fun getTabRewardUrl(): String {
        return taskInfo?.strTabRewardURL ?: ""
    }

    protected fun getRewardText(): SpannableString? {
        // The DIN font is loaded from assets on each call and applied to the 20 dp reward number.
        val typeface = Typeface.createFromAsset(AppContextHolder2.assets(), "fonts/DINPro-Bold.ttf")
        val currentNode = getCurrentNode()
        return buildRewardText(currentNode?.stRewardText, null, 20, typeface)
    }

    protected fun buildRewardText(nodeInfo: NonFixedText?,
                                  dynamicReward: Int? = null, rDipSize: Int = 0, dinTypeface: Typeface? = null): SpannableString? {
        var result: SpannableString? = null
        nodeInfo?.let {
            // A positive dynamicReward replaces the node's uVariable; 0 or null falls back to
            // uVariable.
            val newText = if (dynamicReward != null && dynamicReward > 0) {
                dynamicReward.toString()
            } else {
                nodeInfo.uVariable.toString()
            }
            result = formatTemplateText(it.strTextFormat, newText, rDipSize, dinTypeface)
        }
        return result
    }

    protected fun getLifecycleScope(): LifecycleCoroutineScope {
        return fragment.lifecycleScope
    }

    fun getCornerScene(): HangingCornerScene {
        return mScene
    }

    protected fun getSceneCode(): String {
        // Scene codes sent with every pendant report; scenes not listed report "-1".
        return when (mScene) {
            HangingCornerScene.NovelReader -> "5"
            HangingCornerScene.NovelDetail -> "6"
            HangingCornerScene.Movie -> "7"
            HangingCornerScene.StoryReader -> "8"
            else -> "-1"
        }
    }

    protected fun getStateCode(): Long {
        // Report codes: 3 complete, 1 guide with stored progress, 4 guide after an advance, 2
        // doing, resumed or paused, and -1 otherwise.
        return when (state) {
            MoneyTaskState.TASK_COMPLETE -> 3 // 完成
            MoneyTaskState.TASK_GUIDE -> {
                if (showGuideProgress) {
                    1
                } else {
                    4
                }
            }

            MoneyTaskState.TASK_DOING, MoneyTaskState.TASK_RESUME, MoneyTaskState.TASK_PAUSE -> 2 // 进行中
            else -> -1
        }
    }

    private fun registerSwitchReceiver() {
        val intentFilter = IntentFilter("action_switch_success")
        // Registered with the app context's local manager and paired with unregisterSwitchReceiver
        // on destroy.
        LocalBroadcastManager.getInstance(AppContextHolder2.context()).registerReceiver(lifecycleReceiver, intentFilter)
    }

    private fun unregisterSwitchReceiver() {
        LocalBroadcastManager.getInstance(AppContextHolder2.context()).unregisterReceiver(lifecycleReceiver)
    }

    fun formatTemplateText(format: String?, replacement: String, rDipSize: Int, dinTypeface: Typeface?): SpannableString? {
        if (format.isNullOrEmpty()) {
            return null
        }
        // Every ${...} placeholder is replaced non-greedily: "Get ${n} coins" with "50" becomes
        // "Get 50 coins".
        val replacedText = format.replace(Regex("\\$\\{.*?\\}"), replacement)
        val spannableString = SpannableString(replacedText)
        // A size of 0 means plain text with no spans.
        if (rDipSize == 0) {
            return spannableString
        }
        // Styling targets the first occurrence of the replacement in the result.
        val startIndex = replacedText.indexOf(replacement)
        // the format may contain no placeholder, leave the text unstyled then
        if (startIndex < 0) {
            return spannableString
        }
        val endIndex = startIndex + replacement.length
        val sizePx = DensityUtil.dpToPx(rDipSize)
        // Size, pixel, bold and optional typeface spans cover the same range. They are exclusive
        // at both ends, so text inserted beside the range is not styled.
        spannableString.setSpan(AbsoluteSizeSpan(sizePx),
            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(PixelSpan(sizePx),
            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD),
            startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        dinTypeface?.let {
            spannableString.setSpan(CustomTypefaceSpan("", it),
                startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    inner class LifeCycleBroadcastReceiver : BroadcastReceiver(), LifecycleEventObserver {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the account-switch action triggers a reload.
            intent?.takeIf { it.action == "action_switch_success"
            }?.run {
                onSwitchAccountSuccess()
            }
        }
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Create registers the receiver; destroy unregisters it and removes this observer.
            if (event == Lifecycle.Event.ON_CREATE) {
                onFragmentCreated()
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                onFragmentDestroyed()
            }
        }
    }

    /**
     * Settings and close records are static, so all presenters and scenes share the same close
     * limits.
     */
    companion object HangingViewSettings {
        /**
         * Remote switches with defaults 0, 2 and 7, read by shouldShowFloatView.
         */
        private val showEveryTimeSwitch = newCachedValue("SwitchConfig", "kPlayTask_EnableFloatingViewEveryTime", 0)
        private val closeTimesSwitch = newCachedValue("SwitchConfig", "kPlayTask_CloseFloatingViewTimes", 2)
        private val closeDaysSwitch = newCachedValue("SwitchConfig", "kPlayTask_CloseFloatingViewDays", 7)
        private val closeCounter = CloseCountKey.create("CoinHangingViewCloseCount")
        private val closeCountStore : BooleanPreference<Int> = globalPref("closeCoinHangingViewCount", 0)
        private val lastCloseTimeStore : BooleanPreference<Int> = globalPref("lastCloseCoinHangingViewTime", 0)

        // wns参数
        private val showEveryTime: Int by showEveryTimeSwitch
        private val wnsCloseCount: Int by closeTimesSwitch
        private val wnsNotShowDays: Int by closeDaysSwitch

        /**
         * Reads and writes go through the global preference, so changes persist across launches.
         */
        private var closeCount: Int by closeCountStore

        private var lastCloseDayTime: Int by lastCloseTimeStore
    }
}
