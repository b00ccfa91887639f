/*
 * Callable action that hides the given WebView and gives up its layout space by setting it GONE.
 */
package com.norratra.ad.reward.delegate

import android.view.View
import android.webkit.WebView

class HideWebViewAction(private val view: WebView) : () -> Unit {

    override fun invoke() {
        view.visibility = View.GONE
    }
}
