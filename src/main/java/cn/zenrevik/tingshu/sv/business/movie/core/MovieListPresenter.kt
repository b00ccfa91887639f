/*
 * Coordinates a ViewPager2 movie list by tying a repository to the adapter, renderer factory, play
 * scheduler, bridge dispatcher, scroll statistics and ad dispatcher. After construction,
 * attachPager wires each helper to the same pager. Playback requests then resolve a MovieModel
 * from the adapter's models and hand it to the play scheduler. Player resume and pause events come
 * in through one PlayerCallback and are passed on to the repository, and resume also goes to the
 * ad dispatcher.
 */
package cn.zenrevik.tingshu.sv.business.movie.core

import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import cn.zenrevik.tingshu.sv.business.movie.adapter.AdBusinessDispatcher
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieRendererFactory
import cn.zenrevik.tingshu.sv.common.bean.FeedData

import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList

import app.movie.event.MovieEventCenter as MovieListEventFactory
import kotlinx.coroutines.CoroutineScope
import app.listing.LoadStates as LoadResult
import app.movie.bridge2.MovieListAutoLoadTrigger as PagerHelper
import app.movie.bridge2.PlaybackState as MovieListStateHolder
import player.PlayerCallback
import movie.recommend.MovieListRecommendPresenter

/**
 * 电影列表业务的协调入口，负责把 Repository、播放调度与埋点等能力串起来。
 */
open class MovieListPresenter(
    private val fragment: MovieListFragment<out app.movie.bridge2.MovieListPresenter>,
    private val repository: MovieListRepository,
) {

    /**
     * These three are lazy, so the open create methods run on first use rather than during base
     * construction, when a subclass's own fields would still be uninitialized.
     */
    private val adapter by lazy { createAdapter() }
    private val rendererFactory by lazy { createRendererFactory() }
    private val eventFactory by lazy { createEventFactory() }

    private val pagerHelper: PagerHelper =
        PagerHelper(repository)

    private val playScheduler = MovieListPlayScheduler(fragment)
    private val scrollStatistics = MovieListScrollStatistics(fragment)
    private val stateHolder = MovieListStateHolder()
    /**
     * The lambda hands the dispatcher the adapter on demand, so building the dispatcher here does
     * not force createAdapter to run inside the constructor.
     */
    private val currentBridgeDispatcher = MovieListCurrentBridgeDispatcher(fragment) { adapter }

    /**
     * 绑定 ViewPager2，并把各辅助角色与之串联起来。
     */
    @CallSuper
    open fun attachPager(vp: ViewPager2) {
        // Touching rendererFactory here creates it through createRendererFactory, unless something
        // has already accessed it.
        rendererFactory.bindPresenter(this)
        pagerHelper.attachPager(vp)

        playScheduler.bindViewPager(vp)
        currentBridgeDispatcher.initEvent(vp)
        scrollStatistics.registerPageCallback(vp)

        // First access here creates the lazy AdBusinessDispatcher, unless a player resume has
        // already created it.
        adDispatcher.initEvent()
    }

    fun getBridgeListener(): PlayerCallback = playerCallback

    open fun resumePlayback() {
        playerCallback.onResume()
    }

    fun getPlayTime(): Long {
        return playScheduler.getPlayerPosition()
    }

    fun getRepository(): MovieListRepository = repository

    fun getModelList(): LiveData<SilkModelList<MovieModel>> {
        return repository.modelList
    }

    fun getStateLiveData(): LiveData<LoadResult> {
        return repository.loadStates
    }

    fun getRenderer(): MovieRendererFactory {
        return rendererFactory
    }

    fun getListAdapter(): MovieListAdapter {
        return adapter
    }

    fun getCurrentBridgeDispatcher(): MovieListCurrentBridgeDispatcher = currentBridgeDispatcher

    fun getStateSnapshot(): MovieListStateHolder.PlaybackSetter {
        return stateHolder.setter
    }

    fun playMovie(model: MovieModel?): Boolean {
        return playScheduler.playModel(model)
    }

    /**
     * Recommend presenters never auto-advance. Otherwise the current model must be in the
     * adapter's list. For example, current index 3 of 5 models plays index 4, while the last index
     * gives null from getOrNull and returns false.
     */
    fun playNext(): Boolean {
        if (this is MovieListRecommendPresenter) return false
        val currentModel = currentBridgeDispatcher.getCurrentModel() ?: return false
        val models = adapter.models
        val currentIndex = models.indexOf(currentModel)
        if (currentIndex == -1) return false

        val nextModel = models.getOrNull(currentIndex + 1)
        return if (nextModel != null) {
            playMovie(nextModel)
        } else {
            false
        }
    }

    /**
     * 根据 modelId/subId 播放指定模型，找不到时调用 notFoundCallback。
     */
    fun playModel(modelId: Long, subId: Long, notFoundCallback: () -> Boolean): Boolean {
        // The key is only used in log messages.
        val modeName = FeedData.makeKey(modelId, subId)
        LogUtil.g("MovieListPresenter", "playModel($modeName)")
        // A model matches when its itemType, widened to Long, equals modelId and its itemId equals
        // subId. With duplicates, find returns the first match.
        val model = adapter.models.find {
            it.itemType.toLong() == modelId && it.itemId == subId
        }
        if (model == null) {
            LogUtil.g("MovieListPresenter", "playModel($modeName) not found, call notFoundCallback")
            // The callback's result becomes this method's return value, so the caller decides what
            // a missing model means.
            return notFoundCallback()
        }

        LogUtil.g("MovieListPresenter", "playModel($modeName) find it, do play")
        return playMovie(model)
    }

    fun getScrollStatistics(): MovieListScrollStatistics = scrollStatistics

    fun getFragment() = fragment

    fun getStateHolder(): MovieListStateHolder = stateHolder

    fun getScope(): CoroutineScope {
        return getLifecycleScope()
    }

    fun getLifecycleOwner(): LifecycleOwner {
        return fragment
    }

    fun getLifecycleScope() = fragment.lifecycleScope

    fun getLazyEventFactory(): MovieListEventFactory {
        return eventFactory
    }

    @UiThread
    open fun getModelPosition(model: MovieModel): Int {
        return -1
    }

    /**
     * The base class returns -1 for every model.
     */
    open fun getModelId(model: MovieModel): Long {
        return -1L
    }

    /**
     * 子类可重写以创建自定义的 Adapter。
     */
    open fun createAdapter(): MovieListAdapter {
        return MovieListAdapter(this, fragment, repository.modelList)
    }

    open fun createEventFactory(): MovieListEventFactory {
        return MovieListEventFactory(this)
    }

    open fun createRendererFactory(): MovieRendererFactory {
        return MovieRendererFactory()
    }

    @UiThread
    open fun onModelClick(model: MovieModel, position: Int) {

    }

    /**
     * Public and lazy, so attachPager or the first player resume creates it, whichever happens
     * first.
     */
    val adDispatcher by lazy {
        AdBusinessDispatcher(fragment, this)
    }

    /**
     * 回调转发给 Repository 与广告分发器。
     */
    private val playerCallback = object : PlayerCallback {
        override fun onResume() {
            repository.onPlayerResume()
            adDispatcher.onPlayerResume()
        }

        override fun onPause() {
            repository.onPlayerPause()
        }
    }

    /**
     * This init block follows every property declaration, so MovieListBroadcast gets a presenter
     * whose fields are all initialized. The created object is not kept here.
     */
    init {
        // 创建时即挂上列表广播处理
        MovieListBroadcast(fragment, this)
    }

    companion object
}
