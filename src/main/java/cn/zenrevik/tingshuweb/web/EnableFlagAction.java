package cn.zenrevik.tingshuweb.web;

import cn.zenrevik.core.observers.extra.EnableObserver;

import app.core.message.observer.ObserverManager;

/**
 * Sets the handed-in EnableObserver enabled, with no condition attached.
 */
class EnableFlagAction extends ObserverManager.ObserverCallback<EnableObserver> {
    final JsActionTask task;

    EnableFlagAction(final JsActionTask task) {
        this.task = task;
    }

    public void call() {
        // ob is the observer handed in by ObserverCallback
        ob.setEnabled(true);
    }
}
