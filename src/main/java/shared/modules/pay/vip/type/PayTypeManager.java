package shared.modules.pay.vip.type;

import lib.app.base.stat.report.StatReporter;

/** The statistics of the pay types that web pay pages offer: a pay left unfinished. */
public final class PayTypeManager {
    private static final PayTypeManager INSTANCE = new PayTypeManager();

    public static PayTypeManager getInstance() {
        return INSTANCE;
    }

    private PayTypeManager() {
    }

    /** The page of the named pay type was closed before the user paid. */
    public void reportPayCancel(String payTypeName) {
        StatReporter.report("PAY_CANCEL", payTypeName);
    }
}
