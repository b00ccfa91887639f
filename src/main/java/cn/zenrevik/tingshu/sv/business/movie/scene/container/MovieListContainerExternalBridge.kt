/*
 * Turns each page state from the presenter's LiveData into a view and hands it to an optional
 * CustomViewContainer. The last view is kept weakly, so a container attached after an update still
 * receives it. initEvents ties the observation to the fragment's lifecycle.
 */
package cn.zenrevik.tingshu.sv.business.movie.scene.container

import android.view.View

import pagecontainer.AdContainer as CustomViewContainer
import pagecontainer.CurrentPage

import java.lang.ref.WeakReference

class MovieListContainerExternalBridge(private val mPresenter: MovieListContainerPresenter): CustomViewContainer {

    private var container: CustomViewContainer? = null

    /**
     * Because this is a weak reference, the cached view can be collected, and a later setContainer
     * would then pass null.
     */
    private var customViewRef: WeakReference<View>? = null

    fun initEvents() {
        mPresenter.fragment.let {
            mPresenter.pagerHelper.getPageLiveData().observe(it) { p ->
                val view = when (p) {
                    is CurrentPage.PageInfo -> {
                        buildPresetView(p)
                    }
                    is CurrentPage.Empty -> {
                        buildCustomView(p)
                    }
                    else -> {
                        // Any other page state yields null, which clears the container's custom
                        // view.
                        null
                    }
                }
                setCustomView(view)
            }
        }
    }

    fun setContainer(container: CustomViewContainer) {
        this.container = container
        // Replays the cached view so the call order of setContainer and initEvents does not
        // matter.
        container.setCustomView(customViewRef?.get())
    }

    override fun setCustomView(view: View?) {
        // The view is cached even when no container is attached yet.
        customViewRef = WeakReference(view)
        container?.setCustomView(view)
    }

    private fun buildCustomView(page: CurrentPage.Empty): View? = page.createView(this)

    private fun buildPresetView(page: CurrentPage.PageInfo): View? = mPresenter.getPageView(page)

}
