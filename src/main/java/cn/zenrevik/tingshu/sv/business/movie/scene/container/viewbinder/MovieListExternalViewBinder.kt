/*
 * Shows one view at a time inside the root's external FrameLayout: either a lazily inflated common
 * layout or a view supplied through the AdContainer setCustomView call. bind first registers this
 * binder with the presenter's helper as its container, then observes the model list, seeking and
 * muted LiveData, and each sets a named barrier on one BarrierController for the container.
 * setCustomView only queues a swap on the main dispatcher; the swap itself goes through
 * showViewInternal, which moves the chosen view under the container. The common layout needs a
 * bound fragment and presenter when it is first created.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.UiThread
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.banner.MovieBanner
import cn.zenrevik.tingshu.sv.business.movie.widget.banner.MovieBannerContainerController
import cn.zenrevik.tingshu.sv.business.movie.widget.play_immerse.MovieListPlayImmerseLayout
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkModelList
import app.movie.host.PresenterHost
import movie.immerse.MovieListImmerseBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pagecontainer.AdContainer
import pagecontainer.CurrentPage
import app.movie.bridge2.MovieListPresenter
import movie.res.MovieIds
import movie.res.MovieLayouts
import visibility.BarrierController

class MovieListExternalViewBinder(
    val mRoot: View,
    val mPager: ViewPager2,
) : PresenterHost.BaseViewBinder<MovieListContainerPresenter>(), AdContainer {

    companion object {
        private const val TAG_EXTERNAL_VIEW_BINDER = "MovieListExternalViewBinder"
        private const val TAG_EMPTY = "empty"
        private const val TAG_SEEKING = "seeking"
        private const val TAG_ACCELERATING = "accelerating"

        private fun createCommonView(
            binder: MovieListExternalViewBinder
        ): View {
            // Inflated with attachToRoot false, so showViewInternal decides when it joins the
            // container.
            val rootView = LayoutInflater
                .from(binder.externalContainer.context)
                .inflate(
                    MovieLayouts.movie_list_container_external_common_layout,
                    binder.externalContainer,
                    false
                )
            binder.bindCommonView(rootView)
            return rootView
        }

        private fun updateVisibility(
            rootView: View,
            pageData: CurrentPage?
        ) {
            // The isVisible setter hides with GONE, so a null page or any CurrentPage other than
            // PageInfo removes the layout from measurement.
            rootView.isVisible = pageData is CurrentPage.PageInfo
        }

        private fun updateEmptyState(
            controller: BarrierController,
            list: SilkModelList<MovieModel>
        ) {
            // Only newModels is checked: a list whose newModels is empty sets the empty barrier to
            // true, and any non-empty list sets it back to false.
            controller.setBarrier(TAG_EMPTY, list.newModels.isEmpty())
        }

        private fun updateSeeking(
            controller: BarrierController,
            seekingState: Boolean,
        ) {
            controller.setBarrier(TAG_SEEKING, seekingState)
        }

        private fun updateAccelerating(
            controller: BarrierController,
            state: Boolean,
        ) {
            controller.setBarrier(TAG_ACCELERATING, state)
        }

        private fun onCustomViewCleared(binder: MovieListExternalViewBinder) {
            binder.showCommonView()
        }

        private fun onCustomViewSet(
            binder: MovieListExternalViewBinder,
            view: View
        ) {
            binder.showCustomView(view)
        }
    }

    val externalContainer: FrameLayout =
        mRoot.findViewById<FrameLayout>(MovieIds.movie_list_external_container)

    /**
     * Created on first read, normally from showCommonView, so bindCommonView runs once and its
     * bindings stay with the cached view.
     */
    val commonView by lazy { createCommonView(this) }

    /**
     * Holds the last queued swap so a newer setCustomView call can cancel it before it runs.
     */
    var customViewJob: Job? = null

    override fun bind(
        fragment: MovieListFragment<out MovieListPresenter>,
        presenter: MovieListContainerPresenter
    ) {
        super.bind(fragment, presenter)
        // Registration comes before observing, so the helper can call setCustomView as soon as
        // binding has finished.
        registerPresenter(presenter)
        observeData(fragment, presenter)
    }

    @UiThread
    fun showCommonView() {
        LogUtil.i(
            TAG_EXTERNAL_VIEW_BINDER,
            "showCommonView: ret=${showViewInternal(commonView)}"
        )
    }

    @UiThread
    fun showCustomView(view: View) {
        LogUtil.i(
            TAG_EXTERNAL_VIEW_BINDER,
            "showCustomView: ret=${showViewInternal(view)}, view=$view"
        )
    }

    override fun setCustomView(view: View?) {
        // Cancelling drops a swap that has not yet started; with quick calls A then null, only the
        // common view is shown.
        customViewJob?.cancel()
        // Views are swapped on the main thread; a null view falls back to the common layout
        customViewJob = AppService.appService.getUserInfo().launch(Dispatchers.Main) {
            LogUtil.i(TAG_EXTERNAL_VIEW_BINDER, "setCustomView: view=$view")
            if (view == null) {
                onCustomViewCleared(this@MovieListExternalViewBinder)
            } else {
                onCustomViewSet(this@MovieListExternalViewBinder, view)
            }
        }
    }

    @UiThread
    fun showViewInternal(view: View): Boolean {
        val parent = view.parent
        // Returns true without touching the container when the view is already its child, so
        // repeated calls do no work.
        if (parent == externalContainer) {
            return true
        }
        (parent as? ViewGroup)?.removeView(view)
        return try {
            // Clearing first keeps a single child: showing a custom view after the common view
            // removes the common view.
            externalContainer.removeAllViews()
            externalContainer.addView(view)
            true
        } catch (t: IllegalStateException) {
            LogUtil.e(TAG_EXTERNAL_VIEW_BINDER, "showViewInternal error, view=$view", t)
            false
        }
    }

    fun bindCommonView(rootView: View) {
        // Without a bound fragment or presenter this returns early, and the view is left with no
        // banner, immerse or page-visibility bindings.
        val fragment = currentFragment() ?: return
        val presenter = currentPresenter() ?: return
        rootView.findViewById<MovieBanner>(MovieIds.movie_list_banner)
            .let(::MovieBannerContainerController)
            .bind(fragment, presenter)
        rootView.findViewById<MovieListPlayImmerseLayout>(MovieIds.movie_list_immerse)
            .let(::MovieListImmerseBinder)
            .bind(fragment, presenter)
        // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        presenter.pagerHelper.getPageLiveData().observe(fragment) {
            updateVisibility(rootView, it)
        }
    }

    fun observeData(
        fragment: MovieListFragment<out MovieListPresenter>,
        presenter: MovieListPresenter
    ) {
        // One controller is shared by all three observers, so each tag is set on its own and none
        // overwrites the others.
        val controller = BarrierController.forView(externalContainer)
        presenter.getModelsLiveData().observe(fragment) {
            updateEmptyState(controller, it)
        }
        presenter.stateHolder.seeking.observe(fragment) {
            updateSeeking(controller, it)
        }
        // The muted state feeds the accelerating barrier: muted true sets that tag to true.
        presenter.stateHolder.muted.observe(fragment) {
            updateAccelerating(controller, it)
        }
    }

    fun registerPresenter(presenter: MovieListContainerPresenter) {
        presenter.helper.attachContainer(this)
    }
}
