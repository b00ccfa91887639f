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

    /** Forgets the pending order (the pay page that asked for it is gone). */
    public void clear() {
        payCallback = null;
    }

    /**
     * Pays the order (msginfo, as the pay page made it) with the pay app of the type: no pay app
     * is set up here, so the order stays unpaid and its callback waits (it is told nothing).
     */
    public void pay(String msginfo, PayType type, String returnUrl, PayCallback callback, String action, String extra) {
        payCallback = callback;
    }

    /** Signs a renewal of the order with the pay app of the type: none here, the renewal is not signed. */
    public void payRenewal(String msginfo, String returnUrl, PayType type, String action, String extra) {
    }
}
