package cn.zenrevik.core.observers;

/** Told how a share ended. */
public interface ShareObserver {
    void onShareSuccess();

    void onShareFailed();

    /** The user cancelled the share; no observer acts on it. */
    default void onShareCancel() {
    }
}
