package com.norratra.ad.init.app

import com.norratra.ad.init.TmeAdsCore

/**
 * The host app as the SDK reports it: its package (app id) and the page it shows.
 */
class AppInfoProvider private constructor() {

    @Volatile
    private var pageId: String = ""

    fun getAppId(): String = try {
        TmeAdsCore.context.packageName
    } catch (e: Throwable) {
        ""
    }

    fun getPageId(): String = pageId

    companion object {
        private val provider by lazy { AppInfoProvider() }

        @JvmStatic
        fun getInstance(): AppInfoProvider = provider
    }
}
