/*
 * Shows a vertically swiped list of short videos with a title bar, pull-to-refresh and a playback
 * speed button, all run by a MovieListContainerPresenter. createPresenter reads the entry
 * parameter from the arguments and builds the data source, repository and presenter from it.
 * initViews finds the views and watches the pager's current page to keep the player speed in step.
 * bindPresenter attaches the adapter, refresh listener and state, and registerViews adds the extra
 * view binders. A back press goes first to the back-scheme dispatcher, then to the presenter, and
 * otherwise closes the activity; exposure and browse time are reported on resume and pause.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.movie.host.PresenterHost
import cn.zenrevik.tingshu.sv.business.movie.MovieRouter
import cn.zenrevik.tingshu.sv.business.movie.core.MovieDetailFragment
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.container.viewbinder.MovieListExternalViewBinder
import cn.zenrevik.tingshu.sv.business.movie.scene.container.viewbinder.MovieListPlaySpeedViewBinder
import cn.zenrevik.tingshu.sv.business.movie.widget.MovieListRefreshView
import cn.zenrevik.tingshu.sv.business.movie.widget.speed_option.MovieSpeedOptionFragment
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.MoneyHangingCornerService
import cn.zenrevik.tingshu.sv.component.service.pop.PopService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import kk.design.compose.KKTitleBar
import pagecontainer.CurrentPage
import movie.res.MovieIds
import movie.res.MovieLayouts

/**
 * ARouter registers this path so other pages can open this fragment by route.
 */
@Route(path = "/business_movie/container/fragment")
class MovieListContainerFragment : MovieListFragment<MovieListContainerPresenter>() {

    private var titleBar: KKTitleBar? = null
    private var pager: ViewPager2? = null
    private var refreshView: MovieListRefreshView? = null
    /**
     * Holds the page tag of the last page handled, so the observer can tell when a different video
     * becomes current.
     */
    private var currentId: String? = null
    private var speedButton: TextView? = null

    override fun getPageName(): String {
        return "shortplay_card"
    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            MovieLayouts.movie_list_container_fragment,
            container,
            false
        )
    }

    override fun initViews(view: View) {
        super.initViews(view)
        speedButton = view.findViewById(MovieIds.movie_list_speed_button)
        titleBar = view.findViewById(MovieIds.movie_list_titleBar)
        refreshView = view.findViewById(MovieIds.movie_list_refresh_view)
        pager = view.findViewById<ViewPager2>(MovieIds.movie_list_container).also {
            //预加载两侧的页数
            it.offscreenPageLimit = 2
            //竖向滑动
            it.orientation = ViewPager2.ORIENTATION_VERTICAL
        }
        registerHangingCorner()
        PopService.getService().showPopup(this, 300)

        // A null page is ignored, a PageInfo page shows the speed button, and any other page hides
        // it.
        presenter?.pagerHelper?.getPageLiveData()?.observe(this) {
            when (it) {
                null -> {}
                is CurrentPage.PageInfo -> {
                    speedButton?.isVisible = true
                    // Both speeds fall back to 1f when they are missing. For example, a chosen 1.5
                    // against a player at 1.0 triggers setSpeed(1.5). Two equal speeds still
                    // trigger it when the tag changed, so a newly opened video starts at the
                    // chosen speed.
                    val targetSpeed = presenter?.stateHolder?.speed?.value ?: 1f
                    //仅当播放器层面，frameworkSpeed与playbackSpeed不一致时。同步一次。同时新视频打开时，也同步
                    val frameworkSpeed =
                        presenter?.pagerHelper?.getCurrentModel()?.mediaHolder?.playbackSpeed ?: 1f
                    if (targetSpeed != frameworkSpeed || currentId != it.getPageTag()) {
                        presenter?.pagerHelper?.getCurrentModel()?.mediaHolder
                            ?.setSpeed(targetSpeed)
                    }
                    // currentId is updated only after the speed check above, because that check
                    // relies on the old id. The unlock refresh only runs when the page object is a
                    // MovieDetailFragment.
                    if (currentId != it.getPageTag()) {
                        currentId = it.getPageTag()
                        //当前媒体有更新，刷新解锁按钮
                        (it as? MovieDetailFragment)?.showUnlockEvvivo()
                    }
                }

                else -> {
                    speedButton?.isVisible = false
                }
            }
        }
    }

    override fun bindPresenter(presenter: MovieListContainerPresenter) {
        super.bindPresenter(presenter)
        titleBar?.setNavigationOnClickListener {
            onBackPressed()
        }
        // The refresh view itself is the observer of the presenter's state LiveData, and it is
        // bound to this fragment's lifecycle.
        refreshView?.let { refreshView ->
            refreshView.setFooterRefreshDisableTips("已加载全部，去广场看看吧~")
            refreshView.setOnRefreshListener(presenter.listener)
            presenter.getStateLiveData().observe(this, refreshView)
        }

        // The adapter is set before bindPager, so the presenter binds a pager that already has its
        // adapter.
        pager?.let { pager ->
            pager.adapter = presenter.adapter
            presenter.bindPager(pager)
        }

        // The click reads this.presenter when it happens, so nothing opens if the presenter is
        // null at that moment.
        speedButton?.setOnClickListener {
            this.presenter?.let {
                MovieSpeedOptionFragment.show(it)
            }
        }
    }

    override fun registerViews(
        view: View,
        registrar: (PresenterHost<MovieListContainerPresenter>) -> Unit
    ) {
        super.registerViews(view, registrar)
        // The speed binder is always registered, while the external binder needs the pager and is
        // skipped if it was not found.
        registrar.invoke(MovieListPlaySpeedViewBinder(view))
        pager?.let {
            registrar.invoke(MovieListExternalViewBinder(view, it))
        }
    }

    override fun createPresenter(): MovieListContainerPresenter? {
        // Without an "EXTRA_DATA" parcel in the arguments this returns null and no presenter is
        // created.
        val param = arguments?.getParcelable<MovieRouter.MovieListEnterParam>(
            "EXTRA_DATA"
        ) ?: return null
        LogUtil.g("MovieListContainerFragment", "onCreate params=$param")
        // The setter also copies fromPage from the parameter.
        enterParam = param
        val dataSource =
            MovieListContainerDataSource.getSource(param)
        val repository =
            MovieListContainerRepository(this, dataSource)
        return MovieListContainerPresenter(
            this,
            repository,
            param
        )
    }

    var enterParam: MovieRouter.MovieListEnterParam? = null
        /**
         * The setter is private, so only createPresenter sets the parameter, and fromPage stays in
         * step with it.
         */
        private set(value) {
            field = value
            fromPage = value?.fromPage ?: ""
        }

    /**
     * With a back scheme, the result is whatever dispatchBackAction returns. Without one,
     * shouldShow() consumes the press without closing the page. The method always returns true.
     * When the dispatcher reports the press as handled, finish() still runs.
     */
    override fun onBackPressed(): Boolean {
        val dispatcher = backSchemeDispatcher
        val result: Boolean = if (dispatcher != null) {
            if (dispatcher.hasBackScheme()) {
                dispatcher.dispatchBackAction()
            } else {
                if (dispatcher.shouldShow()) {
                    return true
                }
                false
            }
        } else {
            false
        }
        //未被分发器处理时，先交给presenter处理，否则关闭页面
        if (!result && presenter?.isEnabled() == true) {
            return true
        }
        finish()
        return true
    }

    /**
     * Closes the hosting activity, and does nothing if the fragment is not attached.
     */
    override fun finish() {
        activity?.finish()
    }

    private fun registerHangingCorner() {
        MoneyHangingCornerService.getMoneyHangingCornerService().showHangingCorner(this, HangingCornerScene.Movie)
    }

    /**
     * Each pause reports the browse duration collected so far.
     */
    override fun onPause() {
        super.onPause()
        reportBrowseDuration()
    }

    /**
     * Each resume reports an exposure event together with the source page.
     */
    override fun onResume() {
        super.onResume()
        reportExposure()
    }

    private fun reportExposure() {
        ReportUtils.reportEvent("shortplay_card#reads_all_module#null#exposure#0") {
            //来源页面
            it.mFromPage = enterParam?.fromPage
        }
    }


    private fun reportBrowseDuration() {
        ReportUtils.reportEvent("shortplay_card#all_module#null#write_duration_browse#0") {
            //总浏览时长
            it.mActTimes = getExposureSeconds()
        }
    }

    companion object
}
