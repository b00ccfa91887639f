package com.norratra.ad.base.proxy

/**
 * The SDK's crash monitor, served by ProxyRegistry (BaseRegistry names its implementation).
 */
interface CrashMonitorService : Proxiable
