package cn.zenrevik.mod.mobilead;

import app.core.message.observer.ObserverManager;

/** A piece of background loading of the ad and offline-data modules: a task posted to a handler. */
public abstract class BaseRunner extends ObserverManager.Task {
}
