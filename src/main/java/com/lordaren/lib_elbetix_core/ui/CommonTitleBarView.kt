/*
 * Wraps a WebCommonTitleBar that initView creates once and adds to the given parent, then passes
 * title, visibility, share menu, close button and listener calls on to it. initView must run
 * first: until then commonTitleBar is null and every forwarding method does nothing. Later
 * initView calls leave the existing bar in place.
 */
package com.lordaren.lib_elbetix_core.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.lordaren.lib_elbetix_core.ui.interfaces.ICommonTitleBarView
import com.lordaren.lib_elbetix_core.ui.interfaces.IView
import com.lordaren.lib_elbetix_core.widget.WebCommonTitleBar

class CommonTitleBarView(
    val fragment: Fragment,
    val activity: Activity,
    val root: ViewGroup,
) : ICommonTitleBarView, IView {

    /**
     * Null until initView runs, then kept, so each instance creates and adds at most one bar.
     */
    private var commonTitleBar: WebCommonTitleBar? = null

    /**
     * Finishes the activity and returns true only while the host is alive; otherwise returns false
     * and does nothing.
     */
    private fun onBackPressed(): Boolean {
        if (!isAlive()) return false
        activity.finish()
        return true
    }

    override fun initView(context: Context, parentView: ViewGroup) {
        if (commonTitleBar == null) {
            val bar = WebCommonTitleBar(context)
            commonTitleBar = bar

            // The bar spans the parent's width and takes the height of its own content.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            parentView.addView(bar, params)
        }
    }

    override fun setShareMenu(arrowColor: String?) {
        // A null or empty colour becomes "0" before it reaches the bar; any other value is passed
        // on unchanged.
        val color = if (arrowColor.isNullOrEmpty()) "0" else arrowColor
        commonTitleBar?.setShareMenu(color)
    }

    private fun isAlive(): Boolean {
        // True only while the activity is not finishing and the fragment is added, with the
        // fragment neither being removed nor detached.
        return !activity.isFinishing && !fragment.isRemoving && !fragment.isDetached && fragment.isAdded
    }

    override fun hideTitleBar() {
        commonTitleBar?.visibility = View.GONE
    }

    override fun release() {

    }

    override fun setIOnBackLayoutClickListener(listener: View.OnClickListener) {
        commonTitleBar?.setIOnBackLayoutClickListener(listener)
    }

    override fun setShareClickListener(shareClickListener: WebCommonTitleBar.OnRightBtnClickListener) {
        commonTitleBar?.setOnRightBtnClickListener(shareClickListener)
    }

    override fun setTitle(title: String) {
        commonTitleBar?.setTitle(title)
    }

    override fun showCloseBtn(show: Boolean) {
        commonTitleBar?.showCloseBtn(show)
    }

    override fun showTitleBar() {
        commonTitleBar?.visibility = View.VISIBLE
    }
}
