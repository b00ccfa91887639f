package cn.zenrevik.ui.quku;

/** Runs a network action once the network check lets it go ahead. */
public interface ConnectCallback {
    void onClickConnect();
}
