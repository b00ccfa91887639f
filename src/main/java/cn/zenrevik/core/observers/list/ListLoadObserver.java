package cn.zenrevik.core.observers.list;

/** Told on the list channel when the play lists have been loaded. */
public abstract class ListLoadObserver {
    public abstract void IListObserver_loadComplete();
}
