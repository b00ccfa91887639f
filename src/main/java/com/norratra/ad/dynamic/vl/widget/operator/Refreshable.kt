package com.norratra.ad.dynamic.vl.widget.operator

/**
 * What redraws when one of its images has loaded.
 */
interface Refreshable {
    fun refresh()
}
