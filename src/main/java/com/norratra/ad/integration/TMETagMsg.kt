package com.norratra.ad.integration

/**
 * The tag a podcast ad shows.
 */
class TMETagMsg
