package com.norratra.ad.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.Keep

/**
 * Any number of these can scroll at once, since none needs to hold real input focus.
 */
@Keep
public class MarqueeTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attributeSet, defStyleAttr) {
    // Always reports focus so that marquee scrolling keeps running.
    override fun isFocused(): Boolean {
        return true
    }
}
