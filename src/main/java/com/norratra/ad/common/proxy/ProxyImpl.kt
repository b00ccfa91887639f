package com.norratra.ad.common.proxy

/**
 * Names the default implementation class of a proxy interface, used by ProxyRegistry when
 * nothing else was registered for it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ProxyImpl(val impl: String)
