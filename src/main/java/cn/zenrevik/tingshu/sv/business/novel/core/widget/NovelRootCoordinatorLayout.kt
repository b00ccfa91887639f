/*
 * Abstract CoordinatorLayout whose two setTag overloads try the framework call up to three times
 * and report the last exception through ReportService instead of letting it escape. Each overload
 * first checks one SwordSwitches bit. When that bit is set and SwordProxy reports the call as
 * supported, the method returns at once and the retry body is skipped.
 */
package cn.zenrevik.tingshu.sv.business.novel.core.widget

import android.content.Context
import android.util.AttributeSet

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.zenrevik.tingshu.sv.component.service.report.ReportService

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

abstract class NovelRootCoordinatorLayout : CoordinatorLayout {

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)


    override fun setTag(tag: Any?) {
        // The body below runs when the switch array is null, the bit is clear, or the proxy does
        // not report the call as supported.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[325].toInt() shr 0 and 1) > 0
            && SwordProxy.proxyOneArg(tag, this, 2601).isSupported) {
            return
        }
        var lastException: Exception? = null
        // A successful attempt returns from setTag itself, so the loop ends early. For example, a
        // throw, then a success, makes two calls and reports nothing.
        repeat(3) {
            try {
                super.setTag(tag)
                return
            } catch (e: Exception) {
                lastException = e
            }
        }
        // This is reached only after all three attempts threw. Only the third exception is
        // reported, and the tag may stay unset.
        lastException?.let { e: Exception ->
            ReportService.getService().reportException(e,"NovelRootCoordinatorLayout#setTag#1")
        }
    }


    /**
     * Same retry-and-report flow as the single-argument overload, with its own switch bit and
     * report label.
     */
    override fun setTag(key: Int, tag: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[325].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(key, tag), this, 2608).isSupported) {
            return
        }
        var lastException: Exception? = null
        repeat(3) {
            try {
                super.setTag(key, tag)
                return
            } catch (e: Exception) {
                lastException = e
            }
        }
        lastException?.let { e: Exception ->
            ReportService.getService().reportException(e,"NovelRootCoordinatorLayout#setTag#2")
        }
    }
}
