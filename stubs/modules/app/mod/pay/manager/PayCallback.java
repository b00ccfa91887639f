// Stand-in for the app's pay service (modules.app.mod.pay, see PayManager): the pending order's
// callback, told when the order is paid.
package modules.app.mod.pay.manager;

public interface PayCallback {

    void onNotifySuccess();

    /** The page's callback that the paid order's result is handed to. */
    String getWXCallBack();
}
