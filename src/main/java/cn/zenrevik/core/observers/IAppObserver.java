package cn.zenrevik.core.observers;

/** Told of the app's own life: start-up, foreground and background, network, exit. */
public interface IAppObserver {
    void IAppObserver_InitFinished();

    void IAppObserver_NetworkStateChanged(boolean isConnected, boolean isWifi);

    void IAppObserver_OnBackground();

    void IAppObserver_OnForground();

    void IAppObserver_OnLowMemory();

    void IAppObserver_OnUpdateDatabase();

    void IAppObserver_PrepareExitApp();

    void IAppObserver_WelcomePageDisappear();

    void IAppObserver_WxUpdate();
}
