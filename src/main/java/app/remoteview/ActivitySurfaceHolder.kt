/*
 * Keeps one process-wide Surface and Activity in static fields. Java code can read them directly
 * and replace them through the setters, and passing null clears either one.
 */
package app.remoteview

import android.app.Activity
import android.view.Surface

object ActivitySurfaceHolder {
    @JvmField
    var surface: Surface? = null
    @JvmField
    var activity: Activity? = null

    @JvmStatic
    fun setActivity(activityToSet: Activity?) {
        activity = activityToSet
    }

    @JvmStatic
    fun setSurface(surfaceToSet: Surface?) {
        surface = surfaceToSet
    }
}
