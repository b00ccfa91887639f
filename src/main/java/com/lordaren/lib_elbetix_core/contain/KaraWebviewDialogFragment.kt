/*
 * An ElbeTix page for use inside a dialog. Its finish and setWindow are forwarded to listeners set
 * by the host dialog, which WebViewHalfDialog uses to dismiss and resize itself.
 */
package com.lordaren.lib_elbetix_core.contain

import android.os.Bundle
import android.view.View

class KaraWebviewDialogFragment : ElbeTixFragment() {
    var onFinishListener: (() -> Unit)? = null
    var onSetWindowListener: IHalfWindowListener? = null

    /**
     * The page finishes first; the listener, such as dismissing the host dialog, runs after it.
     */
    override fun finish() {
        super.finish()
        onFinishListener?.invoke()
    }


    /**
     * The superclass setWindow is not called, so with no listener set this call does nothing.
     */
    override fun setWindow(hwvhg: String?, hwvhp: String?, bgColor: String?) {
        onSetWindowListener?.onSetWindow(hwvhg, hwvhp, bgColor)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun onHide() {
        dealWebHide()
    }

    fun onShow() {
        dealWebResume()
    }


    override fun onViewCreated( view: View,savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
    }
}
