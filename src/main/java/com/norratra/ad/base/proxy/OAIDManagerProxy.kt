/*
 * Declares a proxiable service that starts OAID setup with an optional callback taking an oaid
 * string.
 */
package com.norratra.ad.base.proxy

interface OAIDManagerProxy : Proxiable {

    fun initOAID(callback: ((oaid: String) -> Unit)?)

}
