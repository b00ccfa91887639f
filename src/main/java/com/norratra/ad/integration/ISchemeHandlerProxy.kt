package com.norratra.ad.integration

/**
 * Host proxy registered with TMEAds: opens the ad links of the host's own scheme.
 */
interface ISchemeHandlerProxy
