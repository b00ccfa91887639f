/*
 * Base presenter for a paged movie list in a ViewPager2: it holds the fragment and repository, and
 * builds its adapter, event center, renderer factory and ad dispatcher lazily through overridable
 * factory methods. Calling bindPager hands the pager to the auto-load trigger, play scheduler,
 * current-item helper and scroll statistics, so it must run before pager-driven playback. Playback
 * requests find a MovieModel in the adapter's list and pass it to the play scheduler. The refresh
 * controller turns pull actions into repository refresh or load-more calls. release cancels a
 * pending refresh and tears down the ad dispatcher.
 */
package app.movie.bridge2

import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import app.listing.LoadStates
import app.movie.event.MovieEventCenter
import app.ui.refresh.RefreshController

import cn.zenrevik.tingshu.sv.business.movie.adapter.AdBusinessDispatcher
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListAdapter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListBroadcast
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListPlayScheduler
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListScrollStatistics
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieRendererFactory
import cn.zenrevik.tingshu.sv.common.bean.FeedData

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList

import kotlinx.coroutines.CoroutineScope

import movie.recommend.MovieListRecommendPresenter

/**
 * MovieList 模块的 presenter 基类, 持有一些公共对象例如 [repository].<br></br>
 * 该类负责一些公共能力的释放, 例如 [release].<br></br>
 */
open class MovieListPresenter constructor(
    mFragment: MovieListFragment<out MovieListPresenter>,
    mRepository: MovieListRepository,
) {
    val fragment: MovieListFragment<out MovieListPresenter> = mFragment

    val repository: MovieListRepository = mRepository

    /**
     * 绑定 ViewPager2, 子类覆盖时需要调用 super
     */
    @CallSuper
    open fun bindPager(vp: ViewPager2) {
        // Reading rendererFactory and adDispatcher here creates them if they were not built yet,
        // so overriding subclasses can rely on their factories having run by the end of binding.
        rendererFactory.bindPresenter(this)
        pagerBinder.attachPager(vp)
        playScheduler.bindViewPager(vp)
        pagerHelper.bindViewPager(vp)
        scrollStatistics.registerPageCallback(vp)
        adDispatcher.initEvent()
    }

    /**
     * 播放指定的 model.<br></br>
     */
    fun playModel(model: MovieModel?): Boolean = playScheduler.playModel(model)

    /**
     * Returns the first adapter model whose itemType, widened to Long, and itemId both match. The
     * key is only used in logs. If nothing matches, the callback's result is returned and nothing
     * is played.
     */
    fun playModel2(itemType: Long, itemId: Long, notFoundCallback: () -> Boolean): Boolean {
        val key = FeedData.Companion.makeKey(itemType, itemId)
        LogUtil.i(TAG, "playModel($key)")
        val model = adapter.models.find { it.itemType.toLong() == itemType && it.itemId == itemId }
        if (model == null) {
            LogUtil.i(TAG, "playModel($key) not found, call notFoundCallback")
            return notFoundCallback()
        } else {
            LogUtil.i(TAG, "playModel($key) find it, do play")
            return playModel(model)
        }
    }

    /**
     * Plays the model right after the current one and returns false for the recommend subclass,
     * when there is no current model, or when it is not in the list (indexOf compares with
     * equals). With 5 models and the current one at index 4, nextIndex is 5, getOrNull gives null,
     * and the result is false.
     */
    fun playNext(): Boolean {
        if (this is MovieListRecommendPresenter) return false

        val currentModel = pagerHelper.getCurrentModel()
        if (currentModel == null) return false

        val models = adapter.models
        val index = models.indexOf(currentModel)
        if (index == -1) return false

        val nextIndex = index + 1
        return models.getOrNull(nextIndex)?.let {
            playModel(it)
        } ?: false
    }

    /**
     * Calls the refresh controller's finish, which reloads the repository and releases the ad
     * dispatcher; it does not talk to the play scheduler.
     */
    open fun stopPlayback() {
        listener.finish()
    }

    /**
     * Reading adDispatcher here creates the dispatcher if it was never used, then releases it.
     */
    open fun release() {
        repository.cancelRefresh()
        adDispatcher.release()
    }

    /**
     * 播放状态数据
     *
     * @return 状态设置器
     */
    fun getStateSnapshot(): PlaybackState.PlaybackSetter {
        return getStateSnapshotHolder()
    }

    /**
     * 找到 [model] 在 Adapter 中的位置, 默认返回 -1.<br></br>
     * 注意本 API 必须在主线程使用.<br></br>
     *
     * @param model 项目数据
     * @return model 在 Adapter 中的位置
     */
    @UiThread
    open fun getPositionOf(model: MovieModel): Int = -1

    /**
     * 记录 [model] 在 Adapter 中的位置, 默认不记录.<br></br>
     */
    @UiThread
    open fun setPositionOf(model: MovieModel, position: Int) {}

    /**
     * 返回该项目对应的 id, 默认返回 -1
     */
    open fun getItemId(model: MovieModel): Long = -1L

    /**
     * ITEM 选中的通知
     */
    @UiThread
    open fun onItemSelected(model: MovieModel, position: Int) {}

    /**
     * 用于返回加载状态的 [LiveData] 对象
     *
     * @see [LiveData.observe]
     */
    fun getStateLiveData(): LiveData<LoadStates> = repository.loadStates

    /**
     * 用于返回模型的 [LiveData] 对象
     *
     * @see LiveData.observe
     */
    fun getModelsLiveData(): LiveData<SilkModelList<MovieModel>> = repository.modelList

    /**
     * 播放器当前的播放位置
     */
    fun getPlayPosition(): Long {
        return playScheduler.getPlayerPosition()
    }

    /**
     * The adapter observes the same repository.modelList that getModelsLiveData exposes, so both
     * see one list.
     */
    protected open fun createAdapter(): MovieListAdapter {
        return MovieListAdapter(this, fragment, repository.modelList)
    }

    protected open fun createPresenter(): MovieEventCenter {
        return MovieEventCenter(this)
    }

    protected open fun createRendererFactory(): MovieRendererFactory {
        return MovieRendererFactory()
    }

    /**
     * These lazy holders call the open create methods on first read rather than during
     * construction, so an override can use fields the subclass has already set up, as long as it
     * is first read after the constructor finishes.
     */
    private val rendererFactoryLazy = lazy(::createRendererFactory)
    val rendererFactory: MovieRendererFactory
        get() = rendererFactoryLazy.value

    /**
     * 创建 adapter, 子类也可以覆盖[createAdapter]自行创建
     */
    private val adapterLazy = lazy(::createAdapter)
    val adapter: MovieListAdapter
        get() = adapterLazy.value

    /**
     * 创建 presenter, 子类也可以覆盖[createPresenter]自行创建
     */
    private val presenterLazy = lazy(::createPresenter)
    val presenter: MovieEventCenter
        get() = presenterLazy.value

    /**
     * Gets the pager only in bindPager and uses the repository to trigger loading.
     */
    private val pagerBinder = MovieListAutoLoadTrigger(this.repository)

    private val playScheduler = MovieListPlayScheduler(this.fragment)

    val scrollStatistics = MovieListScrollStatistics(this.fragment)

    val stateHolder = PlaybackState()

    val lifecycleScope: LifecycleCoroutineScope
        get() = fragment.lifecycleScope

    val lifecycleOwner: LifecycleOwner
        get() = fragment

    val scope: CoroutineScope
        get() = lifecycleScope

    /**
     * The adapter is passed as a lambda, so building this helper does not force the adapter to be
     * created during construction.
     */
    val pagerHelper = MovieListCurrentBridgeDispatcher(
        fragment
    ) { adapter }

    val listener = object : RefreshController {
        // Nothing to do when a pull begins: the loads start when it is let go.
        override fun startRefreshing() {}

        // Reloads from the start and drops the current ad state.
        override fun finish() {
            repository.refresh()
            adDispatcher.release()
        }

        // Requests the next page instead of a refresh.
        override fun stopRefreshing() {
            repository.loadMore()
        }
    }

    private fun getStateSnapshotHolder() : PlaybackState.PlaybackSetter {
        return stateHolder.setter
    }

    /**
     * 统一管理 ad 广告业务的分发管理
     */
    private val adDispatcherLazy = lazy { AdBusinessDispatcher(fragment, this) }
    val adDispatcher: AdBusinessDispatcher
        get() = adDispatcherLazy.value

    /**
     * This block comes after all property initializers, so every field is set before this
     * presenter is passed to MovieListBroadcast; the new broadcast object is not kept in a field.
     */
    init {
        MovieListBroadcast(this.fragment, this)
    }

    companion object {
        private const val TAG = "MovieListPresenter"
    }
}
