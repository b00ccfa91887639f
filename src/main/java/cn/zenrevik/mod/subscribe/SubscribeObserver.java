package cn.zenrevik.mod.subscribe;

import cn.zenrevik.core.observers.SubscribeObserverBase;
import cn.zenrevik.tingshu.bean.BookBean;

import java.util.List;

/** The pages' subscription observer (attached on {@code OBSERVER_SUBSCRIBE}). */
public abstract class SubscribeObserver implements SubscribeObserverBase {
    /** The subscription list's page loaded these albums. */
    public void onSubscribeDataLoaded(List<? extends BookBean> list) {
    }
}
