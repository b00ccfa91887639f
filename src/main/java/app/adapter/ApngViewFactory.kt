/*
 * Implements the bridge ViewFactory by returning a new DemoAPNGImpView for each context passed to
 * createView.
 */
package app.adapter

import android.content.Context
import com.lordaren.lib_jalderel.adapter.DemoAPNGImpView
import bridge.ApngView
import bridge.ViewFactory

object ApngViewFactory: ViewFactory {
    override fun createView(context: Context): ApngView {
        return DemoAPNGImpView(context)
    }
}
