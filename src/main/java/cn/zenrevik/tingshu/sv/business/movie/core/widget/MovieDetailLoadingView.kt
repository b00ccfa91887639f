package cn.zenrevik.tingshu.sv.business.movie.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * The spinner over a movie page's video while it buffers. It spins only while its page's fragment
 * is started, and comes back with the page if the video still buffers.
 */
class MovieDetailLoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val progressBar = ProgressBar(context)
    private var loading = false
    private var started = true

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        update()
    }

    /** Follows [fragment]'s lifecycle. */
    fun setup(fragment: Fragment) {
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> started = true
                Lifecycle.Event.ON_STOP -> started = false
                else -> return@LifecycleEventObserver
            }
            update()
        })
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        update()
    }

    private fun update() {
        visibility = if (loading && started) VISIBLE else GONE
    }
}
