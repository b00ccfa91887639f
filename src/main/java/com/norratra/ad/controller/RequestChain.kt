package com.norratra.ad.controller

/**
 * The request that the load interceptors work on.
 */
class RequestChain(val request: AdRequest)
