package com.norratra.ad.download2

/** The local video proxy could not read its cache (or gave up reading it). */
class ProxyCacheException(message: String) : Exception(message)
