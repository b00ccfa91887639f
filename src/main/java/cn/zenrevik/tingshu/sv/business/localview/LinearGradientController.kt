package cn.zenrevik.tingshu.sv.business.localview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.annotation.HippyControllerProps
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.uimanager.HippyViewController

/**
 * Script code refers to this view by the name "LinearGradient": a box filled with a linear
 * gradient of the "colors" prop (ARGB numbers), drawn along the "angle" prop (degrees, 0 = left
 * to right, 90 = bottom to top, in steps of 45).
 */
@HippyController(name = LinearGradientController.VIEW)
class LinearGradientController : HippyViewController<View>() {

    companion object {
        const val VIEW: String = "LinearGradient"
    }

    override fun createViewImpl(context: Context): View {
        return View(context).apply { background = GradientDrawable() }
    }

    @HippyControllerProps(name = "colors", defaultType = HippyControllerProps.ARRAY)
    fun setColors(view: View, colors: HippyArray?) {
        val drawable = view.background as? GradientDrawable ?: return
        val size = colors?.size() ?: 0
        // A gradient needs two colours; one colour fills the box, none leaves it as it is.
        when {
            size >= 2 -> drawable.colors = IntArray(size) { (colors!!.get(it) as Number).toInt() }
            size == 1 -> drawable.setColor((colors!!.get(0) as Number).toInt())
        }
    }

    @HippyControllerProps(name = "angle", defaultType = HippyControllerProps.NUMBER)
    fun setAngle(view: View, angle: Int) {
        val drawable = view.background as? GradientDrawable ?: return
        drawable.orientation = when (((angle % 360) + 360) % 360 / 45) {
            1 -> GradientDrawable.Orientation.BL_TR
            2 -> GradientDrawable.Orientation.BOTTOM_TOP
            3 -> GradientDrawable.Orientation.BR_TL
            4 -> GradientDrawable.Orientation.RIGHT_LEFT
            5 -> GradientDrawable.Orientation.TR_BL
            6 -> GradientDrawable.Orientation.TOP_BOTTOM
            7 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }
}
