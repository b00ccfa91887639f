// Stand-in for the unified download SDK's network state (com.tencent.libunifydownload.unifybase.os.info.NetworkState):
// whether a network is up, and its type.
package com.tencent.libunifydownload.unifybase.os.info;

public class NetworkState {
    private final boolean connected;
    private final NetworkType type;

    public NetworkState(boolean connected, NetworkType type) {
        this.connected = connected;
        this.type = type;
    }

    public boolean isConnected() {
        return connected;
    }

    public NetworkType getType() {
        return type;
    }
}
