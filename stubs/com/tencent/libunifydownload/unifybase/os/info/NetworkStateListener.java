// Stand-in for the unified download SDK's network change listener
// (com.tencent.libunifydownload.unifybase.os.info.NetworkStateListener).
package com.tencent.libunifydownload.unifybase.os.info;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
