/*
 * Callback interface receiving the previous and current network state on each connectivity change.
 */
package app.netinfo;

/**
 * 网络状态改变事件接受者
 * 
 */
public interface AdPreloadManager {
    public void onNetworkStateChanged(NetworkState2 oldState,
            NetworkState2 currentState);
}
