/*
 * Sends sampled, non-fatal throwable reports through CrashReportUtility.reportCrash. The rate is a
 * percentage, capped at 5 unless isRdmTest, isDebugChannel or isNchd is true, and reportException
 * always asks for 100.
 */
package app.crashreport;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.runtime.AppConfig;

public class CrashSampler {
    /**
     * A rate of 0 returns at once; otherwise a uniform draw in [0,100) below the rate reports,
     * e.g. a rate of 5 reports about one call in twenty.
     */
    public static void reportSampled(Throwable throwable, String str, int i2) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[527] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{throwable, str, Integer.valueOf(i2)}, null, 4222).isSupported) {
            if (i2 == 0) {
                return;
            }
            if (!AppConfig.isRdmTest() && !AppConfig.isDebugChannel() && !AppConfig.isNchd() && i2 > 5) {
                i2 = 5;
            }
            if (Math.random() * 100.0d >= i2) {
                return;
            }
            // A null throwable is replaced with a new Exception carrying str, so the report gets a
            // stack from this call site.
            if (throwable == null) {
                throwable = new Exception(str);
            }
            CrashReportUtility.reportCrash(Thread.currentThread(), throwable, str, null);
        }
    }

    public static void reportException(Throwable th, String str) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[526] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{th, str}, null, 4213).isSupported) {
            reportSampled(th, str, 100);
        }
    }
}
