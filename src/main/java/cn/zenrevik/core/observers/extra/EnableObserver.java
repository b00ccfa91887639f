package cn.zenrevik.core.observers.extra;

/** Switched on or off by a web page's action. */
public interface EnableObserver {
    void setEnabled(boolean enabled);
}
