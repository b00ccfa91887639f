/*
 * Drives a money bottom bar by choosing one of three presenters (movie, novel or story) from a
 * scene value, then republishing the chosen presenter's data through this service's own LiveData.
 * bindFragment must run first: it builds the presenters, attaches a receiver to the fragment
 * lifecycle and to local broadcasts, and seeds the Movie scene. Tab changes, whether broadcast or
 * passed to onTabIndexChanged, map to a scene. updateScene then moves the forwarding observers
 * from the old presenter to the new one on the main dispatcher. The scene is shared state, read
 * through currentScene and turned into a presenter by presenterFor.
 */
package cn.zenrevik.tingshu.sv.business.root.bottombar.money

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarScene
import cn.zenrevik.tingshu.sv.component.service.money.MoneyBottomBarService
import cn.zenrevik.tingshu.sv.component.service.player.SvMediaService
import cn.zenrevik.tingshu.sv.component.service.task.novel.NovelMoneyTaskService
import cn.zenrevik.tingshu.sv.component.service.task.story.StoryMoneyTaskService

import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil

import app.core.AppContextHolder
import app.money.task2.MoneyBottomBarTaskModel
import app.money.task2.MoneyBottomBarTipsModel
import taskmodel.TaskPlayTimeModel
import movie.bottombar.MovieBottomTaskPresenter
import novel.bottomtask.NovelBottomTaskPresenter
import story.bottomtask.StoryMoneyPresenter

import selrano.QueryEntryInfoRsp

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

@Route(path = "/money/bottom_bar/service")
class MoneyBottomBarServiceImpl : MoneyBottomBarService {

    /**
     * Starts at UNKNOWN, so presenterFor resolves to no presenter until a real scene is stored by
     * updateScene.
     */
    private val sceneLiveData = MutableLiveData(MoneyBottomBarScene.UNKNOWN)

    /**
     * Fed from sceneLiveData in init; it posts the presenter for each new known scene.
     */
    private val presenterLiveData = MediatorLiveData<MoneyBottomBarPresenter?>()
    /**
     * The three presenters stay null until bindFragment creates them, so presenterFor returns null
     * before that.
     */
    private var movieBottomTaskPresenter: MovieBottomTaskPresenter? = null
    private var novelBottomTaskPresenter: NovelBottomTaskPresenter? = null
    private var storyMoneyPresenter: StoryMoneyPresenter? = null
    /**
     * Kept so that unregisterReceiver can remove the same instance that registerReceiver added.
     */
    private var lifeCycleReceiver: LifeCycleBroadcastReceiver? = null

    /**
     * The LiveData fields from here down are what consumers observe. They stay the same objects
     * when the scene switches, while the observers below copy values into them from whichever
     * presenter is active.
     */
    private val tabIndexLiveData = MutableLiveData<Int?>()
    private val playTimeLiveData = MutableLiveData<TaskPlayTimeModel?>()
    private val tipsLiveData = MutableLiveData<MoneyBottomBarTipsModel>()
    private val queryLiveData = MutableLiveData<QueryEntryInfoRsp?>()
    private val taskModelLiveData = MutableLiveData<MoneyBottomBarTaskModel>()

    companion object {
        private const val TAG = "MoneyBottomBarManager"
    }

    init {
        // A null scene is ignored, and UNKNOWN never produces a presenter.
        presenterLiveData.addSource(sceneLiveData) { scene ->
            if (scene == null) return@addSource

            if (scene != LiveDataCompat.getLiveDataPendingData(sceneLiveData) && scene != MoneyBottomBarScene.UNKNOWN) {
                presenterLiveData.postValue(presenterFor(scene))
            }
        }
    }

    private val queryObserver = Observer<QueryEntryInfoRsp> {
        queryLiveData.postValue(it)
    }

    override fun getQueryData(): LiveData<QueryEntryInfoRsp?> {
        return queryLiveData
    }

    override fun getPlayTimeData(): LiveData<TaskPlayTimeModel?> {
        return playTimeLiveData
    }

    override fun getTabIndexData(): LiveData<Int?> {
        return tabIndexLiveData
    }

    override val taskModelData: LiveData<MoneyBottomBarTaskModel>
        get() = taskModelLiveData

    private val tabIndexObserver = Observer<Int?> {
        tabIndexLiveData.postValue(it)

    }

    private val playTimeObserver = Observer<TaskPlayTimeModel?> {
        playTimeLiveData.postValue(it)
    }

    override val tipsData: LiveData<MoneyBottomBarTipsModel>
        get() = tipsLiveData

    /**
     * Null task models are logged but not forwarded, so taskModelLiveData keeps its last non-null
     * value.
     */
    private val taskModelObserver = Observer<MoneyBottomBarTaskModel?> {
        LogUtil.g(TAG, "MoneyTaskModelObserve: it = $it")
        it ?: return@Observer

        taskModelLiveData.postValue(it)
    }

    private val tipsObserver = Observer<MoneyBottomBarTipsModel> {
        tipsLiveData.postValue(it)
    }

    /**
     * Only seeds a scene when none is set yet, so a scene chosen before bindFragment is kept
     * rather than reset to Movie.
     */
    private fun initData(
        scene: MoneyBottomBarScene = MoneyBottomBarScene.Movie
    ) {
        LogUtil.g(TAG, "initData: scene = $scene")
        if (currentScene() == MoneyBottomBarScene.UNKNOWN) {
            updateScene(scene)
        }
    }

    /**
     * observeForever holds these observers without any lifecycle, so each one stays attached until
     * unobservePresenter removes it.
     */
    private fun observePresenter(presenter: MoneyBottomBarPresenter?) {
        presenter?.apply {
            taskModelLiveData.observeForever(taskModelObserver)
            queryLiveData.observeForever(queryObserver)
            progressLiveData.observeForever(tabIndexObserver)
            bottomBarLiveData.observeForever(playTimeObserver)
            tipsLiveData.observeForever(tipsObserver)
        }
    }

    private fun unobservePresenter(presenter: MoneyBottomBarPresenter?) {
        presenter?.apply {
            // The task model is cleared before the observers are detached.
            clearTaskModel()
            progressLiveData.removeObserver(tabIndexObserver)
            bottomBarLiveData.removeObserver(playTimeObserver)
            queryLiveData.removeObserver(queryObserver)
            taskModelLiveData.removeObserver(taskModelObserver)
            tipsLiveData.removeObserver(tipsObserver)
        }
    }

    override fun updateScene(scene: MoneyBottomBarScene) {
        val oldTaskScene = currentScene()
        // A repeated scene returns early. For example, two Novel tab broadcasts in a row cause
        // only one switch.
        if (oldTaskScene == scene) return

        LogUtil.g(TAG, "updateBottomTaskScene: oldTaskScene = $oldTaskScene, newScene = $scene")
        // The switch runs in a coroutine on Dispatchers.Main, using the scope returned by
        // getUserInfo(). The presenters are therefore looked up again inside it rather than
        // captured earlier.
        AppService.appService.getUserInfo().launch(Dispatchers.Main) {
            val oldPresenter = presenterFor(currentScene())
            val newPresenter = presenterFor(scene)
            // Both sides can be null, for example when updateScene runs before bindFragment. The
            // switch is then skipped and the scene is not stored.
            if (oldPresenter == newPresenter) {
                LogUtil.g(TAG, "updateBottomTaskScene: presenter is same return")
                return@launch
            }

            unobservePresenter(oldPresenter)
            observePresenter(newPresenter)
            newPresenter?.refreshTaskState()
            // Set last, so the new presenter is observed and refreshed before scene observers see
            // the change.
            sceneLiveData.value = scene
        }
    }

    override fun sendRootTabIndex(index: Int) {
        // Sends on a different action from the one registerReceiver listens for, so this service
        // does not receive its own broadcast.
        val intent = Intent("action_root_tab_index_changed")
        intent.putExtra("action_current_root_tab_index", index)
        LocalBroadcastManager.getInstance(AppContextHolder.applicationContext)
            .sendBroadcast(intent)
    }

    override fun bindFragment(fragment: SvFragment) {
        LogUtil.g(TAG, "bindFragment")
        movieBottomTaskPresenter =
            MovieBottomTaskPresenter(fragment, SvMediaService.getService())
        novelBottomTaskPresenter =
            NovelBottomTaskPresenter(fragment, NovelMoneyTaskService.get())
        storyMoneyPresenter =
            StoryMoneyPresenter(fragment, StoryMoneyTaskService.getService())
        val receiver = LifeCycleBroadcastReceiver()
        fragment.lifecycle.addObserver(receiver)
        lifeCycleReceiver = receiver

        // The receiver must exist before registering, because registerReceiver does nothing while
        // lifeCycleReceiver is null.
        registerReceiver()
        initData()
    }

    private fun sceneForTab(index: Int): MoneyBottomBarScene {
        // Example: 600 maps to Story and 500 to Novel. Any other index, including the default 0
        // from a missing extra, maps to Movie.
        return when (index) {
            600 -> MoneyBottomBarScene.Story
            500 -> MoneyBottomBarScene.Novel
            else -> MoneyBottomBarScene.Movie
        }
    }

    fun presenterFor(scene: MoneyBottomBarScene? = null): MoneyBottomBarPresenter? {
        // With no argument, the current scene is used. UNKNOWN or null matches no branch and gives
        // null.
        return when (scene ?: currentScene()) {
            MoneyBottomBarScene.Movie -> this.movieBottomTaskPresenter
            MoneyBottomBarScene.Novel -> this.novelBottomTaskPresenter
            MoneyBottomBarScene.Story -> this.storyMoneyPresenter
            else -> null
        }
    }

    // The scene is read from the live data's pending (posted, not yet dispatched) value
    private fun currentScene(): MoneyBottomBarScene? {
        return LiveDataCompat.getLiveDataPendingData(sceneLiveData) as? MoneyBottomBarScene
    }

    /**
     * Does nothing here; all setup happens in bindFragment.
     */
    override fun init(context: Context?) {
    }

    override fun refreshBottomBar() {
        presenterFor()?.refreshTaskState()
    }

    override fun getBottomBarText(): String {
        // Gives the active presenter's taskId as text, or an empty string when there is no
        // presenter or no taskId.
        return presenterFor()?.taskId?.toString() ?: ""
    }

    override fun onTabIndexChanged(index: Int) {
        updateScene(sceneForTab(index))
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_home_tab_index_changed")
        // Registration goes through LocalBroadcastManager on the application context, so only
        // in-process broadcasts reach the receiver.
        lifeCycleReceiver?.let {
            LocalBroadcastManager.getInstance(AppContextHolder.applicationContext)
                .registerReceiver(it, intentFilter)
        }
    }

    private fun unregisterReceiver() {
        lifeCycleReceiver?.let {
            LocalBroadcastManager.getInstance(AppContextHolder.applicationContext)
                .unregisterReceiver(it)
        }
    }

    /**
     * A single object serves as both broadcast receiver and lifecycle observer, so the fragment's
     * destruction can unregister the broadcast side.
     */
    inner class LifeCycleBroadcastReceiver : BroadcastReceiver(), LifecycleEventObserver {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action != null) {
                when (intent.action) {
                    "action_home_tab_index_changed" -> {
                        // A missing extra reads as 0, which sceneForTab turns into the Movie
                        // scene.
                        val index = intent.getIntExtra("action_current_home_tab_index", 0)
                        LogUtil.g(TAG, "onReceive: index = $index")
                        onTabIndexChanged(index)
                    }
                }
            }
        }

        override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
            // Only ON_DESTROY is handled. The receiver is unregistered there, but the lifecycle
            // observer and the presenters stay in place.
            if (event == Lifecycle.Event.ON_DESTROY) {
                LogUtil.g(TAG, "onStateChanged: ON_DESTROY")
                unregisterReceiver()
            }
        }
    }
}
