package cn.zenrevik.ui.quku;

/** Runs a network action once the network check lets it go ahead; told too when the user declines. */
public interface ConnectCallback {
    void onClickConnect();

    default void onCancel() {
    }
}
