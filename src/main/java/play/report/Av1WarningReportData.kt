/*
 * Holds an error code and message for an AV1 warning report, which PlayReport.reportAv1Warning
 * reads. Equality, hashing and text are written by hand. Each of these methods first tests one bit
 * of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call supported, the
 * method returns the proxy's result instead of running its own body.
 */
package play.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class Av1WarningReportData(val errorCode : Int, val errorMsg : String) {

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[784].toInt() shr 6 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 6279);
            if (proxy.isSupported) {
                return proxy.result as Boolean;
            }
        }
        if (this === other) return true
        if (other !is Av1WarningReportData) return false
        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[784].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 6276);
            if (proxy.isSupported) {
                return proxy.result as Int;
            }
        }
        var result = errorCode
        // Standard 31-based fold over the same two fields that equals compares, so equal objects
        // hash alike: errorCode 2 with errorMsg "a" (hash 97) gives 31*2+97 = 159.
        result = 31 * result + errorMsg.hashCode()
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[783].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 6269);
            if (proxy.isSupported) {
                return proxy.result as String;
            }
        }
        return "AV1WarningReportData(errorCode=$errorCode, errorMsg=$errorMsg)"
    }
}
