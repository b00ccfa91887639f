// Stand-in for the app's pay service (modules.app.mod.pay, see manager.PayManager): the pay steps'
// statistics, logged here; nothing is sent.
package modules.app.mod.pay;

import com.tencent.component.utils.LogUtil;

public final class PayStatistics {

    private PayStatistics() {
    }

    public static void report(String action, String extra, String step, String info) {
        LogUtil.i("PayStatistics", action + " " + step + " " + info + " " + extra);
    }
}
