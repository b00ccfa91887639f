/*
 * Handles bind-expose view events by registering the bound view with the exposure service and
 * passing exposure callbacks back to the event's own observer on the main thread. onModelEvent
 * builds an exposure id and hands the service a weak reference to the shared listener, plus the
 * event and a weak reference to the model as extras. When the service fires, the listener unpacks
 * those extras in that order, event first and model reference second. It drops the callback if
 * either extra is the wrong type or the model has already been garbage-collected.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.event.consumers

import cn.zenrevik.tingshu.sv.business.movie.core.MovieListFragment
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.event.MovieEventType
import cn.zenrevik.tingshu.sv.component.service.exposure.ExposureService
import com.tencent.component.utils.LogUtil
import com.tencent.karaoke.common.silk.SilkEventType
import exposure.ExposureListener
import app.prefs.hashCodeString
import kotlinx.coroutines.launch
import app.movie.event.MovieExposeEvent
import app.movie.event.MovieViewEventHandler
import app.movie.bridge2.MovieListPresenter
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference

class MovieDetailBindExposeEventConsumer(
    private val mPresenter: MovieListPresenter
) : MovieViewEventHandler {
    companion object {
        private const val TAG = "MovieDetailBindExposeEventConsumer"
    }

    override fun getViewEvents(): Array<MovieEventType.View> {
        return arrayOf(
            MovieEventType.View.BIND_EXPOSE
        )
    }

    /**
     * This single listener is held strongly by the consumer, so the weak reference given to the
     * service keeps resolving for as long as the consumer itself is reachable.
     */
    private val mExposureObserver: ExposureListener = object : ExposureListener {
        override fun onExposure(extras: Array<Any>) {
            if (extras.isEmpty()) {
                return
            }
            val exposeEvent = (extras[0] as? MovieExposeEvent) ?: return
            val dataWeakRef = extras[1] as? WeakReference<*> ?: return
            val model = dataWeakRef.get() as? MovieModel ?: return
            // Launching on the Main dispatcher in the presenter's scope runs the observer on the
            // main thread whatever thread the service calls from, and not at all once that scope
            // is cancelled.
            mPresenter.scope.launch(Dispatchers.Main) {
                LogUtil.g(TAG, "onExposure:$exposeEvent")
                exposeEvent.mObserver.invoke(model)
            }
        }
    }

    override suspend fun onModelEvent(
        presenter: MovieListPresenter,
        eventType: SilkEventType.Model,
        data: MovieModel,
        event: Any?
    ) {
        val exposureEvent = (event as MovieExposeEvent?) ?: return
        val view = exposureEvent.mView
        // For example, id 42 at position 3 yields "42_Pos=3" followed by the view's hash string,
        // so the same model bound to a different view gets a separate id.
        val exposeId = "${data.id}_Pos=${data.position}${view.hashCodeString()}"
        val exposeType = exposureEvent.mExposeType
        val exposureObserver = WeakReference(mExposureObserver)
        LogUtil.g(TAG, "onEventTriggered:$exposureEvent, exposeId=$exposeId")
        ExposureService.getExposureService().reportExposure(getListFragment(),
            view, exposeId, exposeType,
            exposureObserver, exposureEvent, WeakReference(data)
        )
    }

    fun getListFragment(): MovieListFragment<out MovieListPresenter> {
        return mPresenter.fragment
    }
}
