/*
 * Full-screen loading view that inflates its own layout and animates two image views. startLoading
 * hides the text view, resets the image and starts both animations. stopLoading hides the animated
 * text image and clears both animations, but leaves the other views' visibility as it was.
 */
package com.lordaren.lib_elbetix_core.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.util.AnimationUtil
import com.lordaren.lib_elbetix_core.R

/**
 *  全屏loading动画
 */
class FullLoadingView constructor(context: Context) : LinearLayout(context) {

    private lateinit var text: ImageView
    private lateinit var textReally: TextView
    private lateinit var image: ImageView

    /**
     * The lookups must follow the inflate call, since the views exist only once the layout is
     * attached to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.web_full_loading_view, this)
        textReally = requireViewById(R.id.state_view_text_really)
        text = requireViewById(R.id.state_view_text) as ImageView
        image = requireViewById(R.id.state_view_img) as ImageView
    }

    /**
     * The old drawable on the image is cleared before its animation starts, and the text view
     * stays invisible for as long as loading shows.
     */
    fun startLoading() {
        textReally.visibility = View.INVISIBLE
        image.setImageDrawable(null)
        val drawable = AnimationUtil.createLoadingAnimation()
        text.visibility = View.VISIBLE
        AnimationUtil.applyAnimationBackground(text, drawable)
        AnimationUtil.startAnimation(image, R.drawable.web_bg_loading)
    }

    fun stopLoading() {
        text.visibility = View.GONE
        AnimationUtil.clearAnimation(text)
        AnimationUtil.clearAnimation(image)
    }
}
