/*
 * Keeps the page view of a movie list container in step with the presenter's page LiveData and
 * forwards it to whichever AdContainer is attached. observeData uses the presenter's view for
 * PageInfo, a view the page creates for Empty, and null otherwise. setCustomView remembers the
 * latest view weakly, so attachContainer can replay it even when data arrived first.
 */
package app.movie.container

import android.view.View
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import java.lang.ref.WeakReference
import pagecontainer.AdContainer
import pagecontainer.CurrentPage

class MovieListCustomView(private val mPresenter: MovieListContainerPresenter) : AdContainer {

    private var container: AdContainer? = null

    private var customViewRef: WeakReference<View>? = null

    fun observeData() {
        mPresenter.pagerHelper
            .getPageLiveData()
            .observe(mPresenter.fragment) {
                when (it) {
                    is CurrentPage.PageInfo -> {
                        setCustomView(createPresenterView(it))
                    }

                    is CurrentPage.Empty -> {
                        setCustomView(createView(it))
                    }

                    else -> {
                        setCustomView(null)
                    }
                }
            }
    }

    fun attachContainer(container: AdContainer) {
        this.container = container
        // Replays the last view if it is still reachable; null is passed when nothing was set or
        // the view was collected.
        container.setCustomView(customViewRef?.get())
    }

    override fun setCustomView(view: View?) {
        customViewRef = WeakReference(view)
        container?.setCustomView(view)
    }

    private fun createView(page: CurrentPage.Empty): View? {
        return page.createView(this)
    }

    private fun createPresenterView(pageInfo: CurrentPage.PageInfo): View? {
        return mPresenter.getPageView(pageInfo)
    }
}
