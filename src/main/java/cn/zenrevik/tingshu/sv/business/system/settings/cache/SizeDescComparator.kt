/*
 * Sorts scan results by file size, largest first. Each argument is cast to
 * CacheClearReporter.ScanCacheData, so any other type, or null, makes the cast throw.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

import kotlin.comparisons.compareValues

/**
 * 按文件大小降序排序
 */
class SizeDescComparator<T> : Comparator<T?> {

    /**
     * Swapping the arguments gives descending order. For example, sizes 300 and 700 call
     * compareValues(700, 300), which is positive, so the 700-byte entry sorts first.
     */
    override fun compare(a: T?, b: T?): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[727].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(a, b),
                this,
                5822
            )
            if (result.isSupported) return result.result as Int
        }
        val sizeA = (a as CacheClearReporter.ScanCacheData).fileSize
        val sizeB = (b as CacheClearReporter.ScanCacheData).fileSize
        return compareValues<Long>(
            sizeB,
            sizeA
        )
    }
}
