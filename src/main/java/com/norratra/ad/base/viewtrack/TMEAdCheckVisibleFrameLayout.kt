package com.norratra.ad.base.viewtrack

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.common.util.view.ViewUtils

/**
 * A frame that tells its callback when it comes into view (at least verifyLimit percent of it on
 * screen: true) and when it leaves (false), checked before each draw.
 */
class TMEAdCheckVisibleFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ViewTreeObserver.OnPreDrawListener {

    var verifyLimit: Int = 50
    var verifyCallback: ValueCallback<Boolean>? = null
    private var visibleNow: Boolean? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(this)
        check(false)
        super.onDetachedFromWindow()
    }

    override fun onPreDraw(): Boolean {
        check(ViewUtils.getVisiblePercentage(this, true, null) >= verifyLimit)
        return true
    }

    private fun check(visible: Boolean) {
        if (visibleNow != visible) {
            visibleNow = visible
            verifyCallback?.onReceiveValue(visible)
        }
    }
}
