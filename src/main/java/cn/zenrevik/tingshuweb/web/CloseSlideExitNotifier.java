package cn.zenrevik.tingshuweb.web;

import cn.zenrevik.core.observers.adapter.SlideExitObserver;

import app.core.message.observer.ObserverManager;

/**
 * Tells the slide-exit observers (the web page) that the page ends its slide-to-exit.
 */
class CloseSlideExitNotifier extends ObserverManager.ObserverCallback<SlideExitObserver> {
    final JsActionTask task;

    CloseSlideExitNotifier(JsActionTask task) {
        this.task = task;
    }

    public void call() {
        ob.onSlideExit(true);
    }
}
