/*
 * Gives each of the nine IAppObserver callbacks an empty body. Because the class is concrete, it
 * can also be registered as it is, and then it reacts to nothing.
 */
package cn.zenrevik.core.observers.adapter;

import cn.zenrevik.core.observers.IAppObserver;

/** An {@link IAppObserver} that ignores every event; observers override the ones they need. */
public class AppObserver implements IAppObserver {
    @Override
    public void IAppObserver_InitFinished() {
    }

    @Override
    public void IAppObserver_NetworkStateChanged(boolean isConnected, boolean isWifi) {
    }

    @Override
    public void IAppObserver_OnBackground() {
    }

    @Override
    public void IAppObserver_OnForground() {
    }

    @Override
    public void IAppObserver_OnLowMemory() {
    }

    @Override
    public void IAppObserver_OnUpdateDatabase() {
    }

    @Override
    public void IAppObserver_PrepareExitApp() {
    }

    @Override
    public void IAppObserver_WelcomePageDisappear() {
    }

    @Override
    public void IAppObserver_WxUpdate() {
    }
}
