// Stand-in for the app's pay service (modules.app.mod.pay, see PayManager): the pay state, which
// keeps the callback of the last paid order (null after a failure).
package modules.app.mod.pay.state;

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
}
