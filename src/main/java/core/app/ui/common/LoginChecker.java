package core.app.ui.common;

import android.app.Activity;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.ui.quku.ConnectCallback;

/** The network check that the pages run before an action that needs the network. */
public final class LoginChecker {
    private LoginChecker() {
    }

    /**
     * Runs the action when the network is available; otherwise tells the user so and drops it.
     * The activity is the screen the action comes from.
     */
    public static void checkNetwork(Activity activity, ConnectCallback callback) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            callback.onClickConnect();
        } else {
            ToastUtils.show("网络连接不可用，请稍后再试");
        }
    }
}
