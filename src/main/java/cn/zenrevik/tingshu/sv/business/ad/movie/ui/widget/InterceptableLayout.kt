/*
 * A constraint layout that, when its intercept flag is set, claims each touch gesture: on
 * ACTION_DOWN it asks ancestors not to intercept, and it reports every event as consumed even if
 * no child handled it.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.tencent.component.utils.LogUtil
import kk.design.layout.KKConstraintLayout

class InterceptableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KKConstraintLayout(context, attrs, defStyleAttr) {

    var intercept: Boolean = false
        set(value) {
            field = value
            LogUtil.g(TAG, "setIntercept:intercept=$value")
        }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Keep parents from stealing the gesture while intercepting
        if (intercept && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            requestDisallowInterceptTouchEvent(true)
        }
        // Reporting ACTION_DOWN as handled keeps the later MOVE and UP events of that gesture
        // coming to this layout.
        return super.dispatchTouchEvent(ev) || intercept
    }

    companion object {
        private const val TAG = "InterceptableLayout"
    }
}
