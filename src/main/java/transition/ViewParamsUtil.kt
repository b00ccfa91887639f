package transition

import android.view.View
import com.tencent.widget.mojitoview.ViewParams

/** Where a view is on screen, for the preview that opens from it. */
object ViewParamsUtil {

    @JvmStatic
    fun getViewParams(view: View): ViewParams {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return ViewParams(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
