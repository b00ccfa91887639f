/*
 * Presents the data side of the movie list container fragment on top of MovieListPresenter, adding
 * a page selector built from the enter parameters plus a lazily built custom view, catalog
 * repository and broadcast. bindPager must run first: it binds the selector to the ViewPager2,
 * then creates the broadcast and custom view and starts their observing. Seeks always reset the
 * selector and the list repository together with the same start time. The open dialog and collect
 * guide are held by weak references, and showing a new one dismisses the previous one.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container

import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.ViewPager2

import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.scene.container.consumers.MovieOnRewardAdSucceedEventConsumer
import cn.zenrevik.tingshu.sv.business.movie.widget.catalog.MovieCatalogRepository
import cn.zenrevik.tingshu.sv.business.movie.widget.collect.MovieCollectGuideFragment

import app.movie.bridge2.MovieListPresenter
import app.movie.container.MovieListCustomView
import app.movie.container.MovieListPageSelector
import app.movie.event.MovieEventCenter
import movie.collect.CollectGuideBackPressInterceptor
import movie.event.MovieOnPaySucceedEventConsumer
import model.ListModel
import pagecontainer.CurrentPage

import java.lang.ref.WeakReference

import dalsaren.cell_album_detail

/**
 * 页面的data相关的逻辑基本都在这个类里面。
 *
 * - 观察页面Data层面的变化
 * - 公共逻辑的统一实现
 */
class MovieListContainerPresenter(
    mFragment: MovieListContainerFragment,
    mRepository: MovieListContainerRepository,
    mParam: MovieRouter.MovieListEnterParam
) : MovieListPresenter(mFragment, mRepository) {

    companion object

    private val fragment2 = mFragment
    /**
     * Weak references so this presenter never keeps a dismissed fragment alive; only the most
     * recent dialog and guide are tracked.
     */
    private var dialogFragmentRef: WeakReference<DialogFragment>? = null
    private var collectGuideRef: WeakReference<MovieCollectGuideFragment>? = null

    private val enterParam = mParam
    private val playerController = MovieListPageSelector(
        mParam.videoId,
        mParam.targetId,
        mParam.selectSkipMode
    )
    private val helperLazy = lazy {
        MovieListCustomView(this@MovieListContainerPresenter)
    }
    /**
     * Built on first access: reads albumId at that moment (album detail if loaded, else the enter
     * parameter), observes the current model with the fragment as lifecycle owner, then starts
     * loading. Later album changes do not rebuild it.
     */
    private val catalogRepositoryLazy = lazy {
        MovieCatalogRepository(albumId, lifecycleScope).also {
            pagerHelper.getCurrentModelLiveData().observe(fragment2, it)
            it.loadInitialData()
        }
    }
    private val broadcastLazy = lazy {
        MovieListContainerBroadcast(fragment2, this@MovieListContainerPresenter)
    }
    /**
     * Keyed by model id; once an id is stored here, it takes precedence over the superclass
     * position.
     */
    private val positionMap = hashMapOf<String, Int>()

    /**
     * Superclass binding runs first; the broadcast and custom view are created by their first
     * access here.
     */
    override fun bindPager(vp: ViewPager2) {
        super.bindPager(vp)
        playerController.bindPager(vp)
        broadcast.observeLifecycle()
        helperInstance.observeData()
    }

    override fun stopPlayback() {
        super.stopPlayback()
        listRepository.cancelRefresh()
    }

    /**
     * False when no guide was recorded, it was collected, or it is not both resumed and visible.
     */
    fun isGuideShowing(): Boolean {
        return collectGuideRef?.get()?.run {
            isResumed && isVisible
        } ?: false
    }

    override fun createPresenter(): MovieEventCenter {
        return super.createPresenter().apply {
            addConsumer(MovieOnPaySucceedEventConsumer())
            addConsumer(MovieOnRewardAdSucceedEventConsumer())
        }
    }

    /**
     * For the model matching the enter parameters the id is derived from the start time, e.g.
     * startSeconds 12 gives 12000.
     */
    override fun getItemId(model: MovieModel): Long {
        return if (enterParam.matchesModel(model)) {
            enterParam.startSeconds * 1000L
        } else {
            super.getItemId(model)
        }
    }

    fun bindModel(model: ListModel) {
        seekAndUpdate(model.videoId)
        adDispatcher.notifyModelUpdated(model)
    }

    /**
     * Only dismisses the old guide and records the new one; showing it is left to the caller.
     */
    fun showCollectGuide(fragment: MovieCollectGuideFragment) {
        collectGuideRef?.get()?.dismiss()
        collectGuideRef = WeakReference(fragment)
    }

    fun showDialog(dialogFragment: DialogFragment) {
        dialogFragmentRef?.get()?.dismiss()
        dialogFragmentRef = WeakReference(dialogFragment)
    }

    /**
     * Selector and repository are reset with the same start time so the pager and its data stay in
     * step.
     */
    fun seekTo(startTime: Long) {
        playerController.reInit(startTime)
        listRepository.reInitData(startTime)
    }

    /**
     * When not resumed, a one-shot observer seeks on the next ON_RESUME and removes itself, so
     * later resumes do not seek again.
     */
    fun seekWhenResumed(startTime: Long) {
        if (fragment2.isResumed) {
            seekTo(startTime)
            return
        }
        fragment2.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    seekTo(startTime)
                    fragment2.lifecycle.removeObserver(this)
                }
            }

        })
    }

    override fun getPositionOf(model: MovieModel): Int {
        return positionMap[model.id] ?: super.getPositionOf(model)
    }

    override fun setPositionOf(model: MovieModel, position: Int) {
        positionMap[model.id] = position
    }

    fun resetHelper() {
        adDispatcher.release()
    }

    /**
     * Allowing state loss lets this run after the fragment state is saved; a no-op when no dialog
     * is held or it was collected.
     */
    fun dismissDialog() {
        dialogFragmentRef?.get()?.dismissAllowingStateLoss()
    }

    /**
     * Falls back to the enter parameter until the album detail live data has a value.
     */
    val albumId: Long
        get() = albumLiveData.value?.lAlbumId ?: enterParam.albumId
    val catalogRepository: MovieCatalogRepository
        get() = catalogRepositoryInstance
    /**
     * Casts the repository held by the superclass; it relies on the constructor having passed a
     * MovieListContainerRepository.
     */
    val listRepository: MovieListContainerRepository
        get() = repository as MovieListContainerRepository
    val helper: MovieListCustomView
        get() = helperInstance
    val broadcast: MovieListContainerBroadcast
        get() = broadcastLazy.value
    val catalogRepositoryInstance: MovieCatalogRepository
        get() = catalogRepositoryLazy.value
    val helperInstance: MovieListCustomView
        get() = helperLazy.value
    val currentId: Long
        get() = fragment2.resumeTimestamp
    val albumLiveData: LiveData<cell_album_detail>
        get() = listRepository.getAlbumDetail()

    fun isEnabled(): Boolean {
        return CollectGuideBackPressInterceptor.interceptBackPress(this)
    }

    /**
     * Result is whatever playModel2 returns; the lambda resets the selector and list repository
     * and reports true.
     */
    fun seekAndUpdate(startTime: Long): Boolean {
        return super.playModel2(enterParam.albumId, startTime) {
            playerController.reInit(startTime)
            listRepository.reInitData(startTime)
            true
        }
    }

    /**
     * The page argument is ignored; the ad dispatcher's view is returned for every page.
     */
    fun getPageView(page: CurrentPage.PageInfo): View? {
        return adDispatcher.getAdView()
    }
}
