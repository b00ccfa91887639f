/*
 * Adds FloatingView instances to an activity's content FrameLayout and finds them again by tag.
 * When no tag is given, the tag defaults to the activity's class name. addFloatingView sizes and
 * places the view from a FloatConfig, attaches it, stores it on the config, notifies the listener
 * and only then calls show.
 */
package floatwindow

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import com.lordaren.modular.common.ui.renrotec.widget.activityfloat.FloatingView
import floatconfig.FloatConfig

class FloatingWindowManager(private val activity: Activity) {

    private var rootLayout: FrameLayout = (activity.window.decorView.findViewById(android.R.id.content) as FrameLayout)


    fun addFloatingView(config: FloatConfig) {
        val floatingView = FloatingView(activity)
        // Two views added with the same tag are not told apart; lookups return the first match.
        floatingView.tag = config.tag ?: activity.componentName.className

        floatingView.layoutParams = LayoutParams(
            if (config.isWidthMatchParent) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT,
            if (config.isHeightMatchParent) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        ).apply {
            // Gravity applies only when the offset is exactly (0, 0); any other offset leaves the
            // default gravity.
            if (config.offset == 0 to 0) {
                gravity = config.gravity
            }
        }
        floatingView.setFloatConfig(config)

        // 指定的父布局不存在或不是 FrameLayout 时使用根布局
        val parentLayout = config.layoutId?.let {
            rootLayout.findViewById<View>(it) as? FrameLayout
        } ?: rootLayout
        parentLayout.addView(floatingView)

        config.floatingView = floatingView
        // The listener hears of the display before config.show() runs.
        config.eventListener?.onDisplayChanged(true, null, floatingView)

        config.show()
    }

    fun dismissFloatingView(viewTag: String?): Unit? {
        return findFloatingView(viewTag)?.dismiss()
    }

    fun findFloatingView(viewTag: String?): FloatingView? {
        // findViewWithTag searches rootLayout's descendants, so views added under a nested
        // layoutId parent are still found.
        return rootLayout.findViewWithTag(viewTag ?: activity.componentName.className)
    }

    fun getFloatingContent(viewTag: String?): View? {
        return findFloatingView(viewTag)?.config?.contentView
    }
}
