/*
 * Abstract constraint layout that changes how tags are set: both setTag overrides catch exceptions
 * thrown by View's setTag instead of passing them to the caller. Each override tries up to three
 * times, returns on the first success, and hands the last caught exception to ReportService.
 * Before that, each one checks a bit of SwordSwitches.switches1; when the bit is set and
 * SwordProxy reports the call supported, the method returns without touching the tag. Only
 * Exception is caught, so other Throwables still propagate.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget

import android.content.Context
import android.util.AttributeSet
import cn.zenrevik.tingshu.sv.component.service.report.ReportService
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kk.design.layout.KKConstraintLayout

abstract class ReaderRootLayout(
    context: Context,
    attrs: AttributeSet?
) : KKConstraintLayout(context, attrs) {

    /**
     * Retries setting the tag up to three times and reports the last failure.
     */
    override fun setTag(tag: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[401].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyOneArg(tag, this, 3211).isSupported) {
            return
        }
        var throwable: java.lang.Exception? = null
        for (count in 0..2) {
            try {
                super.setTag(tag)
                return
            } catch (ex: Exception) {
                throwable = ex
            }
        }
        if (throwable != null) {
            ReportService.getService().reportException(throwable, "MovieDetailRootLayout#setTag#1")
        }
    }

    /**
     * This keyed variant uses the same three-attempt loop. View.setTag(int, Object) throws
     * IllegalArgumentException for keys that are not resource ids, so such a key is tried three
     * times and then reported instead of crashing the caller.
     */
    override fun setTag(key: Int, tag: Any?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[401].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(key, tag), this, 3215).isSupported) {
            return
        }
        var throwable: java.lang.Exception? = null
        for (count in 0..2) {
            try {
                super.setTag(key, tag)
                return
            } catch (ex: Exception) {
                throwable = ex
            }
        }
        if (throwable != null) {
            ReportService.getService().reportException(throwable, "MovieDetailRootLayout#setTag#2")
        }
    }
}
