/*
 * Host-supplied hook for opening an ad's web URL; returns a Boolean.
 */
package com.norratra.ad.external.proxy

interface IWebPageProxy {
    fun openAdWebUrl(url: String): Boolean
}
