/*
 * ObserverManager task that, when called, shows a message fixed at construction on the web
 * window's activity through AccountNavigator.
 */
package cn.zenrevik.tingshuweb.web;

import cn.zenrevik.ui.utils.AccountNavigator;

import app.core.message.observer.ObserverManager;

class ShowMessageAction extends ObserverManager.Task {
    final JsActionTask task;
    final String message;

    ShowMessageAction(final JsActionTask task) {
        // The one-argument form takes the text from the "message" entry of the task's params, read
        // once here rather than when call runs.
        this(task, task.params.optString("message"));
    }

    ShowMessageAction(final JsActionTask task, final String msg) {
        this.task = task;
        this.message = msg;
    }

    /**
     * Shows the message on the web window's activity.
     */
    @Override
    public void call() {
        AccountNavigator.showMessage(task.jsInterface.getWebWindow().getActivity_WebWindow(), message);
    }
}
