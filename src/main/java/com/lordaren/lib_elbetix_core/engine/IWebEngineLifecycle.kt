/*
 * Page load callbacks: start, finish and error must be implemented, while onProgressChanged
 * defaults to doing nothing.
 */
package com.lordaren.lib_elbetix_core.engine

import android.graphics.Bitmap

interface IWebEngineLifecycle {
    fun onPageStarted(url: String?, favicon: Bitmap?)
    fun onPageFinished(url: String?)
    fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?)
    fun onProgressChanged(progress: Int) {}
}
