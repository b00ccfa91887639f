package com.norratra.ad.util

/**
 * The cache file name of a URL: the MD5 of the URL.
 */
fun String.toFileName(): String = Md5Utils2.md5(this)
