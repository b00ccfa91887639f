/*
 * Top-level helpers turn reader state into report values: percentage strings, chapter keys and
 * indexes, state, switch and mode codes, fixed scale constants, and code-point lengths. Each one
 * first checks its own switch bit. When the proxy reports support, the helper returns the proxy
 * result cast to its declared type instead. Missing input is signalled by "-1" or -1L rather than
 * by null.
 */
package app.progress

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import novel.NovelDetail
import app.reader.model.ReaderModel
import kotlin.math.pow

fun formatCompletionPercent(detail: NovelDetail?): String {
    val sw1 = SwordSwitches.switches1
    // Hotfix hook: when enabled, a patched implementation may supply the result.
    if (sw1 != null && ((sw1[328].toInt() shr 7) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(detail, null, 2632)
        if (proxy.isSupported) {
            // If the proxy result is not a String, this cast throws.
            return proxy.result as String
        }
    }
    return if (detail == null) {
        "-1"
    } else {
        val reading = detail.currentModel
        // With no current model the index falls back to 0, so a book with chapters reports "0%".
        val idx = reading?.chapterIndex ?: 0
        val total = detail.chapters?.size ?: 0
        // A missing or empty chapter list gives "-1" instead of a percentage.
        if (total == 0) {
            "-1"
        } else {
            // The value is truncated and then clamped. For example, index 3 of 8 gives 37.5, which
            // becomes 37 and then "37%". An index past the end is capped at 100.
            val v = ((idx * 1.0 / total) * 100).toInt().coerceIn(0, 100)
            "$v%"
        }
    }
}

fun getStateCode(model: ReaderModel?): Long {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[331].toInt() shr 6) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(model, null, 2655)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
    }
    // pageIndex 0 gives 0 and 1 gives 1. A null model or any other index gives -1.
    return when (model?.pageIndex) {
        0 -> 0L
        1 -> 1L
        else -> -1L
    }
}

fun getSwitchCode(model: ReaderModel?): Long {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[332].toInt() shr 5) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(model, null, 2662)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
    }
    // Uses the same page indexes as getStateCode shifted up by one: 0 gives 1 and 1 gives 2.
    // Anything else gives -1.
    return when (model?.pageIndex) {
        0 -> 1L
        1 -> 2L
        else -> -1L
    }
}

fun formatPercent(model: ReaderModel?): String {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[330].toInt() shr 7) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(model, null, 2648)
        if (proxy.isSupported) {
            return proxy.result as String
        }
    }
    return if (model == null) "-1" else "${model.getProgressPercent()}%"
}

fun getProgressScale(): Int {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[333].toInt() shr 7) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(null, null, 2672)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
    }
    // Computes 10 to the 4th through Double, giving 10000.
    return 10.0.pow(4.0).toInt()
}

fun getSizeLimit(): Int {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[335].toInt() shr 2) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(null, null, 2683)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
    }
    // Gives 100000000, which still fits in an Int.
    return 10.0.pow(8.0).toInt()
}

fun getKey(model: ReaderModel?): String {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[327].toInt() shr 0) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(model, null, 2617)
        if (proxy.isSupported) {
            return proxy.result as String
        }
    }
    // A null model and a null chapterId both fall back to "-1".
    return model?.chapterId ?: "-1"
}

fun formatIndex(model: ReaderModel?): String {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[331].toInt() shr 2) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(model, null, 2651)
        if (proxy.isSupported) {
            return proxy.result as String
        }
    }
    return model?.chapterIndex?.toString() ?: "-1"
}

fun formatRatio(model: ReaderModel?): String {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[330].toInt() shr 1) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(model, null, 2642)
        if (proxy.isSupported) {
            return proxy.result as String
        }
    }
    return if (model == null) "-1" else "${model.getPositionPercent()}%"
}

fun getModeCode(detail: NovelDetail?): Long {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[328].toInt() shr 4) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(detail, null, 2629)
        if (proxy.isSupported) {
            return proxy.result as Long
        }
    }
    // Returns 1 when isPrimaryMode is true and 2 otherwise.
    return if (detail == null) -1L else if (detail.isPrimaryMode()) 1L else 2L
}

fun CharSequence.countCodePoints(): Int {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[326].toInt() shr 2) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(this, null, 2611)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
    }
    // Converting to String hands the counting to codePointLength, which makes its own switch
    // check.
    return toString().codePointLength()
}

fun String.codePointLength(): Int {
    val sw1 = SwordSwitches.switches1
    if (sw1 != null && ((sw1[326].toInt() shr 4) and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(this, null, 2613)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
    }
    // Counts code points, so a surrogate pair such as an emoji counts as 1 where length would give
    // 2.
    return codePointCount(0, this.length)
}
