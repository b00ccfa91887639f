package kk.design

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The design library's loading spinner: it spins from [startLoading] until [stopLoading]. */
open class KKLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {

    init {
        isIndeterminate = false
    }

    fun startLoading() {
        isIndeterminate = true
    }

    fun stopLoading() {
        isIndeterminate = false
    }
}
