package com.norratra.ad.base.proxy

/**
 * Marks an interface that ProxyRegistry can serve; its implementation is registered at init or
 * named by @ProxyImpl.
 */
interface Proxiable
