package app.core.stats.event.pay;

import app.core.base.log.Logger;

/** The statistics of pays: a pay of the kind (the page's pay type name) that was left unpaid. */
public final class PayAction {
    private static final PayAction INSTANCE = new PayAction();

    private PayAction() {
    }

    public static PayAction getInstance() {
        return INSTANCE;
    }

    public void sendPayFailStatistics(String payTypeName) {
        Logger.sendLog("PAY", "FAIL|PAYTYPE:" + payTypeName, 1);
    }
}
