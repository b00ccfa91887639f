package cn.zenrevik.mod.subscribe;

import cn.zenrevik.core.observers.SubscribeObserverBase;

/** The pages' subscription observer (attached on {@code OBSERVER_SUBSCRIBE}). */
public abstract class SubscribeObserver implements SubscribeObserverBase {
}
