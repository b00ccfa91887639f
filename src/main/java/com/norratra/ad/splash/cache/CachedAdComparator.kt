package com.norratra.ad.splash.cache

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * The order cached operation splashes are offered in: higher priority first (a smaller number; a
 * missing priority sorts as 99), then the one shown fewer times, so that splashes of one priority
 * take turns.
 */
class CachedAdComparator : Comparator<AdInfo> {
    override fun compare(o1: AdInfo, o2: AdInfo): Int {
        val byPriority = compareValues(o1.base?.priority ?: 99, o2.base?.priority ?: 99)
        return if (byPriority != 0) byPriority else compareValues(o1.showTimes, o2.showTimes)
    }

    companion object {
        @JvmField
        val INSTANCE = CachedAdComparator()
    }
}
