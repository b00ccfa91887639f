package cn.zenrevik.tingshuweb.web;

import cn.zenrevik.ui.fragment.LoginGuard;
import cn.zenrevik.ui.utils.AccountNavigator;

class ShowMessageAction extends LoginGuard.FragmentCallback {
    final JsActionTask task;
    final String message;

    ShowMessageAction(final JsActionTask task, final String msg) {
        this.task = task;
        this.message = msg;
    }

    /**
     * Shows the message on the web window's activity, and only once login succeeds.
     */
    @Override
    public void onLoginSuccess() {
        AccountNavigator.showMessage(task.jsInterface.getWebWindow().getActivity_WebWindow(), message);
    }
}
