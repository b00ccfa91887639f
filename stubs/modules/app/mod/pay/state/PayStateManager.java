// Stand-in for the app's pay service (modules.app.mod.pay, see PayManager): the pay state, which
// keeps the callback of the last paid order (null after a failure).
package modules.app.mod.pay.state;

import modules.app.mod.pay.manager.PayManager;

public final class PayStateManager {

    private static final PayStateManager INSTANCE = new PayStateManager();

    private volatile String callBack;

    private PayStateManager() {
    }

    public static PayStateManager getInstance() {
        return INSTANCE;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    /** True while an order waits for its pay (its callback is pending at the pay service). */
    public boolean isPaying() {
        return PayManager.getInstance().getPayCallback() != null;
    }

    /** Gives up the order that waits: no pay is pending and no paid order's callback is kept. */
    public void reset() {
        PayManager.getInstance().clear();
        callBack = null;
    }
}
