package exposure

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import cn.zenrevik.tingshu.sv.component.service.exposure.ExposureService
import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseFragment
import view.exposure.ExposeType
import view.exposure.ViewVisibility
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The exposure service that the router serves under "/exposure/service". A view is watched while
 * it is laid out and scrolled; once it has been exposed by its type's standard for the type's
 * duration, the listener gets the request's arguments. Each event key is reported once per
 * fragment.
 */
@Route(path = "/exposure/service")
class ExposureService2 : ExposureService {

    private val reportedKeys = WeakHashMap<BaseFragment, MutableSet<String>>()

    override fun init(context: Context?) {}

    override fun reportExposure(
        fragment: BaseFragment,
        view: View,
        eventKey: String,
        exposeType: ExposeType,
        callback: WeakReference<ExposureListener>,
        vararg args: Any
    ) {
        val keys = reportedKeys.getOrPut(fragment) { HashSet() }
        if (keys.contains(eventKey)) {
            return
        }
        Watcher(view, exposeType) {
            if (keys.add(eventKey)) {
                callback.get()?.onExposure(arrayOf(*args))
            }
        }.start()
    }

    /**
     * Checks the view on each layout and scroll; an exposure must still hold after the duration.
     */
    private class Watcher(
        private val view: View,
        private val type: ExposeType,
        private val onExposed: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener,
        View.OnAttachStateChangeListener {

        private var pending = false
        private var done = false

        fun start() {
            view.viewTreeObserver.addOnGlobalLayoutListener(this)
            view.viewTreeObserver.addOnScrollChangedListener(this)
            view.addOnAttachStateChangeListener(this)
            view.post { check() }
        }

        override fun onGlobalLayout() = check()

        override fun onScrollChanged() = check()

        override fun onViewAttachedToWindow(v: View) = check()

        override fun onViewDetachedFromWindow(v: View) {
            pending = false
        }

        private fun check() {
            if (done || pending || !ViewVisibility.isViewExposed(view, type)) {
                return
            }
            if (type.duration <= 0L) {
                finish()
                return
            }
            pending = true
            view.postDelayed({
                pending = false
                if (!done && ViewVisibility.isViewExposed(view, type)) {
                    finish()
                }
            }, type.duration)
        }

        private fun finish() {
            done = true
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            view.viewTreeObserver.removeOnScrollChangedListener(this)
            view.removeOnAttachStateChangeListener(this)
            onExposed()
        }
    }
}
