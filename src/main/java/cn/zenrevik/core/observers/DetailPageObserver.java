package cn.zenrevik.core.observers;

/** Told on the {@code OBSERVER_DETAILPAGE_RECONNECTION} channel when a detail page's list is loaded again after a failure. */
public interface DetailPageObserver {

    void onReconnection();
}
