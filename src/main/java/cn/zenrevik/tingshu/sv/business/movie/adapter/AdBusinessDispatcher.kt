/*
 * Holds the movie-list ads chosen for the presenter's kind and sends list, current-item and
 * lifecycle events out to them. The constructor picks the detail ad's scene from the presenter
 * type. Banner and free-mode-tip ads are created only for a MovieListContainerPresenter. Each ad
 * that exists goes into one observer list, which every forwarding method walks. initEvent starts
 * the forwarding. getAdView offers the banner view first and the tip footer second.
 */
package cn.zenrevik.tingshu.sv.business.movie.adapter

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.movie.bridge.MovieListBridge
import app.movie.bridge2.MovieListPresenter
import cn.zenrevik.tingshu.sv.business.movie.common.ui.MovieContextFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailAd
import cn.zenrevik.tingshu.sv.component.service.ad.IMovieDetailExternalAd
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList
import movie.ad.MovieAdDataProvider
import model.ListModel

/**
 * 广告分发器，主要负责容纳所有广告和一些相关事件的分发
 */
class AdBusinessDispatcher(private val fragment: MovieContextFragment, private val presenter: MovieListPresenter) : Observer<SilkModelList<MovieModel>?>, LifecycleEventObserver {
    /**
     * Ads that receive forwarded events, in the order banner, detail, tip. Ads the service did not
     * supply are left out.
     */
    private val observers = ArrayList<LifecycleEventObserver>()
    private val containerAd: IMovieDetailAd? //电影详情广告
    private val bannerAd: IMovieDetailExternalAd? //Banner广告
    private val freeModeTipAd: IMovieDetailExternalAd? //免费模式提示广告
    private val adBridge = MovieAdDataProvider(presenter)

    /**
     * A MovieListContainerPresenter gets the CONTAINER scene. Any other presenter gets RECOMMEND,
     * and both external ads stay null.
     */
    init {
        containerAd = when (presenter) {
            is MovieListContainerPresenter -> {
                AdBusinessService.adBusinessService.getMovieDetailAd(IMovieDetailAd.Scenes.CONTAINER)
            }

            else -> {
                AdBusinessService.adBusinessService.getMovieDetailAd(IMovieDetailAd.Scenes.RECOMMEND)
            }
        }
        bannerAd = when (presenter) {
            is MovieListContainerPresenter -> {
                AdBusinessService.adBusinessService.getMovieDetailExternalAd(IMovieDetailExternalAd.Scenes.BANNER)?.apply {
                    this.setBridge(MovieListBridge(presenter))
                }
            }

            else -> {
                null
            }
        }
        freeModeTipAd = when (presenter) {
            is MovieListContainerPresenter -> {
                AdBusinessService.adBusinessService.getMovieDetailExternalAd(IMovieDetailExternalAd.Scenes.FREE_MODE_TIP)?.apply {
                    this.setBridge(MovieListBridge(presenter))
                }
            }

            else -> {
                null
            }
        }
        // Only the detail ad reads from adBridge. The external ads were given their own
        // MovieListBridge above.
        containerAd?.bindDataProvider(adBridge)
        bannerAd?.let { observers.add(it) }
        containerAd?.let { observers.add(it) }
        freeModeTipAd?.let { observers.add(it) }
    }

    /**
     * Registers this dispatcher for fragment lifecycle events, for model list changes and for
     * current-item changes. The LiveData observers are bound to the fragment's lifecycle.
     */
    fun initEvent() {
        LogUtil.g("AdBusinessDispatcher", "initEvent")
        fragment.lifecycle.addObserver(this)
        presenter.getModelsLiveData().observe(fragment, this)
        presenter.pagerHelper.getCurrentModelLiveData().observe(fragment, ::onCurrentItemChanged)
    }

    fun onHeaderRefresh() {
        LogUtil.g("AdBusinessDispatcher", "onHeaderRefresh")
        // Only the detail ad is asked for again; the external ads follow the current item.
        containerAd?.requestAd()
    }

    /**
     * Every external ad in the list is told it is hidden. The safe cast skips the detail ad.
     */
    fun notifyModelUpdated(model: ListModel) {
        observers.forEach {
            (it as? IMovieDetailExternalAd)?.onExternalAdHidden()
        }
    }

    /**
     * The two ad interfaces declare separate onCurrentItemChanged methods, so each ad is
     * dispatched by its type.
     */
    private fun onCurrentItemChanged(model: MovieModel?) {
        LogUtil.g("AdBusinessDispatcher", "onCurrentItemChanged observerList:$observers")
        observers.forEach {
            when (it) {
                is IMovieDetailAd -> it.onCurrentItemChanged()
                is IMovieDetailExternalAd -> it.onCurrentItemChanged()
            }
        }
    }

    override fun onChanged(t: SilkModelList<MovieModel>?) {
        LogUtil.g("AdBusinessDispatcher", "onListChanged")
        observers.forEach {
            // A null list is reported as size 0, so the ads treat it as empty.
            val size = t?.getNewSize() ?: 0
            when (it) {
                is IMovieDetailAd -> it.onItemListChanged(size)
                is IMovieDetailExternalAd -> it.onItemListChanged(size)
            }
        }
    }

    /**
     * Each ad receives the fragment's lifecycle event in list order.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        LogUtil.g("AdBusinessDispatcher", "onStateChanged")
        observers.forEach {
            it.onStateChanged(source, event)
        }
    }

    /**
     * When both ads exist and both return a view, the banner wins. Null is returned when no ad
     * yields a view.
     */
    fun getAdView(): View? {
        bannerAd?.takeBannerView()?.let {
            //Banner广告
            return it
        }
        freeModeTipAd?.getFooterView()?.let {
            //免费模式提示广告
            return it
        }
        return null
    }

    /**
     * Releasing only calls refresh on the shared data provider.
     */
    fun release() {
        adBridge.refresh()
    }
}
