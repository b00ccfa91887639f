package com.lordaren.modular.common.ui.commonui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lordaren.modular.common.base.util.LoadingAnimationUtils

/**
 * A page of a paged screen (one page of a ViewPager): the subclass inflates its [contentView]
 * into it, and shows the loading animation in a state layout of its own while it loads.
 */
open class CommonPageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    FrameLayout(context!!, attrs) {

    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    lateinit var contentView: View

    fun showLoading(stateLayout: ViewGroup) {
        stateLayout.visibility = View.VISIBLE
        LoadingAnimationUtils.setAnimationBackground(stateLayout, LoadingAnimationUtils.createLoadingDrawable())
    }

    fun hideLoading(stateLayout: ViewGroup) {
        if (stateLayout.background is AnimationDrawable || stateLayout.background == null) {
            LoadingAnimationUtils.clearBackground(stateLayout)
        }
        stateLayout.visibility = View.GONE
    }
}
