/*
 * Shows a vertically paged short-video feed. initViews finds the refresh view and a ViewPager2,
 * and bindPresenter then wires them to the presenter's listener, state LiveData, adapter and pager
 * binding; both calls use null-safe access, so nothing is bound if bindPresenter runs first.
 * createPresenter builds the chain of data source, repository and presenter. On resume the page
 * name is read from the home tab controller, and if a tab extra for key 100 is present the pager
 * returns to the first item after the adapter's next data change. Pause sends a browse-duration
 * report and resume sends an exposure report.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.movie.binder.MovieListOutsideViewBinder
import app.movie.host.PresenterHost
import app.roottab.Refreshable2
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.widget.MovieListRefreshView
import cn.zenrevik.tingshu.sv.component.service.home.HomeTabController
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.component.utils.LogUtil
import home.entry.PageScrollAware
import movie.recommend.MovieListRecommendPresenter
import res.R
import play.report.FirstCardPlayReporter

@Route(path = "/business_movie/recommend/fragment")
class MovieListRecommendFragment : MovieListFragment<MovieListRecommendPresenter>(),
    Refreshable2, PageScrollAware {

    private var viewPager: ViewPager2? = null

    private var refreshView: MovieListRefreshView? = null

    override fun initViews(view: View) {
        super.initViews(view)
        refreshView = view.findViewById(R.id.movie_list_refresh_view)
        viewPager = view.findViewById<ViewPager2>(R.id.movie_list_container).apply {
            // ViewPager2 keeps two pages on each side of the current one, so neighbouring cards
            // stay built while the user swipes.
            setOffscreenPageLimit(2)
            setOrientation(ViewPager2.ORIENTATION_VERTICAL)
        }
    }

    override fun registerViews(
        view: View,
        registrar: (PresenterHost<MovieListRecommendPresenter>) -> Unit,
    ) {
        super.registerViews(view, registrar)
        val outerBinder = MovieListOutsideViewBinder()
        // Runs after the base registrations, so this binder is added in addition to whatever the
        // superclass registers.
        registrar(outerBinder)
    }

    override fun bindPresenter(presenter: MovieListRecommendPresenter) {
        super.bindPresenter(presenter)
        refreshView?.run {
            setOnRefreshListener(presenter.listener)
            // The fragment is the lifecycle owner and the refresh view is the observer, so the
            // view receives each state change until the fragment is destroyed.
            presenter.getStateLiveData().observe(this@MovieListRecommendFragment, this)
        }
        viewPager?.run {
            adapter = presenter.adapter
            presenter.bindPager(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the default page name; onResume replaces it whenever the tab controller supplies
        // a scene id.
        pageName2 = "feed_shortplay.reads_all_module"
    }

    override fun onPageScrollStateChanged(state: Int) {
        rootView2?.findViewById<View?>(R.id.movie_list_progress)?.apply {
            // While the pager is dragging or settling, the progress view is hidden without
            // animation; when it becomes idle, the view is shown and faded to full opacity over
            // 260 ms.
            visibility = if (state == ViewPager2.SCROLL_STATE_IDLE) {
                animate().alphaBy(0.0F).alpha(1.0F).setInterpolator(AccelerateDecelerateInterpolator()).setDuration(260).start()
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        reportBrowseDuration()
    }

    override fun onResume() {
        super.onResume()
        // A null or blank result from the controller for key 100 falls back to the default page
        // name; any other value becomes the page name.
        val fromSceneId: String? = HomeTabController.INSTANCE.takeTabIcon(100)
        if (fromSceneId.isNullOrBlank()) {
            pageName2 = "feed_shortplay.reads_all_module"
        } else {
            LogUtil.g(TAG, "setNewFromPage=${fromSceneId}")
            pageName2 = fromSceneId
        }

        observeAdapterForScrollTop()
        reportExposure()
    }

    override fun onTabDoubleClick() {
        LogUtil.g(TAG, "onTabDoubleClick")
        // Ends any running refresh on the listener, then jumps to the first item with no
        // animation.
        presenter?.listener?.finish()
        viewPager?.setCurrentItem(0, false)
    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The inflation is wrapped so that its duration is reported under this key.
        return FirstCardPlayReporter.reportCreateViews(
            "CF_CNTR_CreateViewTime"
        ) {
            inflater.inflate(
                R.layout.movie_list_recommend_fragment,
                container,
                false
            )
        }
    }

    override fun createPresenter(): MovieListRecommendPresenter {
        val dataSource = MovieListRecommendDataSource()
        // The repository adds itself as an observer of this fragment's lifecycle, so it starts the
        // first refresh on ON_CREATE.
        val repository = MovieListRecommendRepository(this, dataSource)
        return MovieListRecommendPresenter(this, repository)
    }

    /**
     * Does nothing unless the tab extra for key 100 is non-blank. Otherwise it releases the
     * presenter and waits for the adapter's next data change, then jumps back to position 0.
     */
    private fun observeAdapterForScrollTop() {
        val videoId = HomeTabController.INSTANCE.getTabExtra(100)
        if (videoId.isNullOrBlank()) return

        LogUtil.g(TAG, "Scheme has videoId: $videoId")
        presenter?.release()

        presenter?.adapter?.registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    super.onChanged()
                    scrollAndUnregister()
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    scrollAndUnregister()
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                    scrollAndUnregister()
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    scrollAndUnregister()
                }

                private fun scrollAndUnregister() {
                    // Post the scroll, then stop observing after the first change
                    viewPager?.post {
                        scrollToTop()
                    }
                    presenter?.adapter?.unregisterAdapterDataObserver(this)
                }

                private fun scrollToTop() {
                    LogUtil.g(TAG, "Scrolling to position 0")
                    viewPager?.setCurrentItem(0, false)
                }
            }
        )
    }

    // Reporting
    override fun getPageName(): String {
        return "feed_shortplay"
    }

    private fun reportBrowseDuration() {
        // Reports the exposure seconds from the base fragment as the action time.
        ReportUtils.reportEvent("feed_shortplay#all_module#null#write_duration_browse#0") {
            it.mFromPage = getPageTag()
            it.mActTimes = getExposureSeconds()
        }
    }

    private fun reportExposure() {
        ReportUtils.reportEvent("feed_shortplay#reads_all_module#null#exposure#0") {
            it.mFromPage = getPageTag()
        }
    }

    companion object {
        private const val TAG = "MovieListRecommendFragment"
    }
}
