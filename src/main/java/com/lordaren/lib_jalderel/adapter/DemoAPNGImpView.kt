/*
 * Wraps an APNGDrawable in an image view so callers drive APNG playback through ApngView.
 * setFilePath builds the drawable from an asset or file and leaves it paused. The other methods
 * act on that drawable and do nothing while it is null, so setFilePath must come first.
 */
package com.lordaren.lib_jalderel.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.github.penfeizhou.animation.apng.APNGDrawable

import apng.AnimationListener
import bridge.ApngView

import com.github.penfeizhou.animation.loader.FileLoader

class DemoAPNGImpView(context: Context) : AppCompatImageView(context), ApngView {

    @JvmField
    var apngDrawable: APNGDrawable? = null

    override fun setFilePath(filePath: String) {
        if (filePath.contains("assets://")) {
            filePath.indexOf("assets://")
            // Strips the "assets://" prefix
            val name = filePath.substring(9)
            apngDrawable = APNGDrawable.fromAsset(context, name)
        } else {
            apngDrawable = APNGDrawable(FileLoader(filePath));
        }
        apngDrawable?.setAutoPlay(false)
        setImageDrawable(apngDrawable)
    }

    override fun asView(): View = this

    override fun startAnimation() {
        this.apngDrawable?.start()
    }

    override fun addAnimationListener(listener: AnimationListener) {
        // The callback attaches only to the current drawable; a later setFilePath replaces it, so
        // listeners must be added again.
        apngDrawable?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                listener.onAnimationEnd(this@DemoAPNGImpView)
            }
        })
    }

    override fun removeAnimationListener(listener: AnimationListener) {
        // Clears every callback on the drawable, whichever listener is passed.
        apngDrawable?.clearAnimationCallbacks()
    }

    override fun setRepeatCount(i: Int) {
        apngDrawable?.setLoopLimit(i)
    }

    override fun stopAnimation() {
        this.apngDrawable?.stop()
    }

    companion object

}
