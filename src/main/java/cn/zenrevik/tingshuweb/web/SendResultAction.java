/*
 * ObserverManager task that, when called, passes the task's own params unchanged to
 * jsInterface.sendResult.
 */
package cn.zenrevik.tingshuweb.web;

import app.core.message.observer.ObserverManager;

class SendResultAction extends ObserverManager.Task {
    final JsActionTask task;

    SendResultAction(final JsActionTask task) {
        this.task = task;
    }

    public void call() {
        task.jsInterface.sendResult(task.params);
    }
}
