/*
 * A FrameLayout with no added behaviour; the shorter constructors chain down to the platform one,
 * passing null attributes and a zero default style.
 */
package com.lordaren.pag.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PAGLayout : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    )

    companion object {

    }
}
