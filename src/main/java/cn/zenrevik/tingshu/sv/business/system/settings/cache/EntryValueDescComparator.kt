/*
 * Sorts map entries by their Long value, largest first. Each argument is cast to a mutable map
 * entry with a Long value, so any other type, or null, makes the cast throw.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.comparisons.compareValues

/**
 * 按 Map.Entry 的 Long 值降序排序
 */
class EntryValueDescComparator<T> : Comparator<T?> {

    /**
     * Unless the proxy result is used, the arguments are swapped in compareValues to give
     * descending order. For example, values 10 and 20 call compareValues(20, 10), which is
     * positive, so the entry with 20 comes first.
     */
    override fun compare(a: T?, b: T?): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[726].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(a, b),
                this,
                5813
            )
            if (result.isSupported) return result.result as Int
        }
        val bytesA = (a as MutableMap.MutableEntry<*, Long>).value
        val bytesB = (b as MutableMap.MutableEntry<*, Long>).value
        return compareValues<Long>(
            bytesB,
            bytesA
        )
    }
}
