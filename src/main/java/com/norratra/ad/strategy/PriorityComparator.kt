package com.norratra.ad.strategy

import com.norratra.ad.core.model.AdNetworkEntry

/**
 * Orders a position's ad networks by priority, the lowest value first (the first one asked).
 */
object PriorityComparator : Comparator<AdNetworkEntry> {
    override fun compare(a: AdNetworkEntry, b: AdNetworkEntry): Int = a.priority.compareTo(b.priority)
}
