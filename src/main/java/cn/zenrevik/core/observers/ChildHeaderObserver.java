package cn.zenrevik.core.observers;

/** Told that the child account's header (icon) changed: success and its JSON. */
public interface ChildHeaderObserver {
    void onHeaderChanged(boolean isSuccess, String json);
}
