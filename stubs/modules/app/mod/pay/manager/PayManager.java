// Stand-in for the app's pay service (modules.app.mod.pay: the WeChat and Alipay billing stack that
// the WeChat pay result page reports to; not in this tree): written from this project's callers.
// No order is started or paid here; it only keeps the pending order's callback that a caller sets
// (none in the app: a test's own call).
package modules.app.mod.pay.manager;

public final class PayManager {

    /** How an order is paid. */
    public enum PayType {
        ALIPAY,
        WEXINPAY
    }

    private static final PayManager INSTANCE = new PayManager();

    private PayCallback payCallback;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** The WeChat app id that orders are paid under: none here (no pay is set up). */
    public String getAppId() {
        return null;
    }

    /** The pending order's callback, or null when no order is waiting for its result. */
    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setCallback(PayCallback callback) {
        payCallback = callback;
    }
}
