package bridge

import android.content.Context

/** Makes the APNG views that the Jalderel engine shows for animated images. */
interface ViewFactory {
    fun createView(context: Context): ApngView
}
