package com.norratra.ad.core

/**
 * Lets the host open an ad's landing page in its own web page; returns true when it did.
 */
interface IWebViewPageProxy {
    fun openAdWebUrl(url: String, extInfo: Map<String, String?>): Boolean
}
