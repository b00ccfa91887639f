package com.norratra.ad.loading

/**
 * The host's own loading animation for an ad.
 */
interface LoadingIndicator
