/*
 * Opens floating views over an Activity through a fluent builder, and looks them up or removes
 * them later by tag. with() stores the activity weakly and returns a Builder whose chained setters
 * fill one FloatConfig. show() checks that a layout was set, then hands the config to a new
 * FloatingWindowManager. findView and dismiss wrap either the given activity or the last one
 * passed to with(), so they return null and do nothing when with() was never called or that
 * activity is gone.
 */
package app.floatwindow

import android.app.Activity
import android.view.View
import app.drag.DragLogger
import com.lordaren.modular.common.ui.renrotec.enums.ShowPattern
import floatconfig.FloatConfig
import floatwindow.FloatingWindowManager
import renrotec.FloatAnimatorFactory
import renrotec.FloatClickListener
import java.lang.ref.WeakReference

class FloatWindowManager {
    companion object {

        /**
         * Held weakly so a remembered activity can still be collected after it is destroyed; every
         * with() call replaces it.
         */
        private var activityRef: WeakReference<Activity>? = null

        var isShowing: Boolean = false
            private set

        /**
         * An explicit activity wins over the remembered one, and each call builds a new
         * FloatingWindowManager.
         */
        private fun wrapActivity(activity: Activity?): FloatingWindowManager? {
            val activity = activity ?: activityRef?.get()
            return if (activity != null) FloatingWindowManager(activity) else null
        }

        @JvmStatic
        fun with(activity: Activity): Builder {
            activityRef = WeakReference(activity)
            return Builder(activity)
        }

        @JvmStatic
        @JvmOverloads
        fun findView(activitys: Activity? = null, tag: String? = null) =
            wrapActivity(activitys)?.getFloatingContent(tag)

        @JvmStatic
        @JvmOverloads
        fun dismiss(activitys: Activity? = null, tag: String? = null) =
            wrapActivity(activitys)?.dismissFloatingView(tag)

        class Builder(private val activity: Activity) {

            private val options: FloatConfig = FloatConfig()

            /**
             * Set float align
             */
            @JvmOverloads
            fun setLocation(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = this.apply {
                options.setGravity(gravity)
                options.setOffset(Pair(offsetX, offsetY))
            }

            @JvmOverloads
            fun setPatternAndCallback(pattern: Int, callback: FloatClickListener? = null) =
                this.apply {
                    options.setPattern(pattern)
                    options.setClickListener(callback)
                }

            fun show() {
                // A missing layout aborts the show: any callbacks get a false result with a
                // message, the options are reset and a warning is logged.
                if (options.getLayoutId() == null) {
                    options.getCallbacks()?.onCreateResult(false, "未设置浮窗布局文件", null)
                    options.reset()
                    DragLogger.logger.warn("未设置浮窗布局文件")
                    return
                }
                // Only the CURRENT_ACTIVITY pattern adds a view here; for any other pattern show()
                // returns without adding one.
                if (options.getShowPattern() == ShowPattern.CURRENT_ACTIVITY) showInActivity()
            }

            private fun showInActivity() {
                FloatingWindowManager(activity).addFloatingView(options)
            }

            /**
             * Sets the float's layout; invokeView gets the inflated view.
             */
            @JvmOverloads
            fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = this.apply {
                options.setLayoutId(layoutId)
                options.setInvokeView(invokeView)
            }

            fun setListener(listener: FloatAnimatorFactory?) = this.apply {
                options.setAnimatorFactory(listener)
            }

            fun setTag(tag: String?) = this.apply {
                options.setTag(tag)
            }
        }
    }
}
