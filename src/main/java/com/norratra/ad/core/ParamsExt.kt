package com.norratra.ad.core

import com.norratra.ad.init.Params

/** A param as an int, 0 when absent (the name that the VL splash imports). */
fun Params.getInt(key: String): Int = getInt(key, 0)
