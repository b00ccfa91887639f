/*
 * Receives the progress of one ImageLoader load: started comes first, then complete with the
 * bitmap or failed with code -1.
 */
package com.norratra.ad.common.image

import android.graphics.Bitmap
import android.view.View

/**
 * The end of one picture load of [ImageLoader].
 */
interface ImageLoadingListener {
    /**
     * value carries the load's skipCache flag.
     */
    fun onLoadingStarted(url: String?, value: Boolean)
    fun onLoadingComplete(url: String?, view: View?, bitmap: Bitmap?)
    fun onLoadingFailed(url: String?, view: View?, errorCode: Int, errorMessage: String?)
    fun onLoadingCancelled(url: String?, message: String?)
}
