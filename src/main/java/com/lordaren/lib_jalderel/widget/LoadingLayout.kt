/*
 * A vertical, centered overlay that stacks a loading spinner, an error icon and a message line,
 * all built in code. It starts hidden. Callers push percentages through setLoadingProgress, switch
 * to the error state with showError, or hide it with hideLoading, which also clears the remembered
 * progress.
 */
package com.lordaren.lib_jalderel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.lordaren.modular.common.base.util.DensityUtil
import kk.design.KKImageView
import kk.design.KKLoadingView
import kk.design.KKTextView
import app.adapter.LogAdapter
import resources.R

class LoadingLayout : LinearLayout {

    constructor(context: Context?) : super(context) {
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        // The child views declared below already exist here, because class-body initializers run
        // right after the super call and before any secondary constructor body. The add order
        // fixes the on-screen stack as spinner, then icon, then message.
        addView(loadingView)
        addView(errorIcon)
        addView(messageText)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        addView(loadingView)
        addView(errorIcon)
        addView(messageText)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
        addView(loadingView)
        addView(errorIcon)
        addView(messageText)
    }

    // Last progress value shown in the message text
    @JvmField
    var progress: Int = 0

    // Initialize views programmatically
    val loadingView = KKLoadingView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
    }

    val errorIcon = KKImageView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        setImageResource(R.drawable.ic_error)
    }

    val messageText = KKTextView(context).apply {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(
                DensityUtil.dp(16f),
                DensityUtil.dp(12f),
                DensityUtil.dp(16f),
                0
            )
            gravity = Gravity.CENTER
        }
        gravity = Gravity.CENTER
        textAlignment = TEXT_ALIGNMENT_CENTER
    }

    fun setLoadingProgress(value: Int) {
        // Repeated values are skipped. Progress starts at 0 and hideLoading resets it to 0, so a
        // call with 0 in those states leaves the text unchanged, while 42 sets text ending in
        // "42%".
        if (progress == value) return
        progress = value
        messageText.text = "奋力加载中...${value}%"
    }

    fun showError(message: String) {
        LogAdapter.i("LoadingLayout", "showError")
        // The spinner's animation is stopped before it is hidden. The icon and message take its
        // place, and the layout is made visible even if it was hidden.
        loadingView.stopLoading()
        loadingView.visibility = GONE
        errorIcon.visibility = VISIBLE
        messageText.text = message
        visibility = VISIBLE
    }

    fun hideLoading() {
        LogAdapter.i("LoadingLayout", "hideLoading")
        loadingView.stopLoading()
        loadingView.visibility = GONE
        messageText.text = ""
        visibility = GONE
        // Resetting progress lets the next setLoadingProgress call update the text even if it
        // repeats the last value shown before hiding.
        progress = 0
    }
}
