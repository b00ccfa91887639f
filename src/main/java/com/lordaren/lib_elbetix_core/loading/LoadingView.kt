package com.lordaren.lib_elbetix_core.loading

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * The half-screen loading scene: a spinning indicator centred in the page.
 */
class LoadingView(context: Context) : LinearLayout(context) {
    init {
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(ProgressBar(context).apply { isIndeterminate = true })
    }
}
