package com.norratra.ad.common.storage

import android.content.Context
import com.norratra.ad.init.TmeAdsCore

/**
 * Checks that the SDK can work with the app's context: its files folder and the SDK's own
 * folders can be made.
 */
class ContextChecker private constructor(private val context: Context) {

    fun check(): Boolean {
        return try {
            context.filesDir != null && TmeAdsCore.ensureSdkDirs()
        } catch (e: Throwable) {
            false
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ContextChecker = ContextChecker(context.applicationContext ?: context)
    }
}
