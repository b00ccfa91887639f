/*
 * Singleton connection to RemoteService. On bind it wraps the binder as an AIDLRemoteInterface,
 * hands the service one AIDLPlayDelegateImpl that is kept across rebinds, and calls onConnect. Its
 * connect callback is held back until UserManager reports ready, and it waits for a list-load
 * event when needed. On a disconnect, unless the app is exiting, it reconnects and then reports a
 * SERVICEREST failure through the play delegate.
 */
package cn.zenrevik.service.connection;

import android.os.IBinder;

import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.core.observers.list.ListLoadObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.local.AIDLPlayDelegateImpl;
import cn.zenrevik.service.remote.AIDLRemoteInterface;
import cn.zenrevik.service.remote.RemoteService;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;

public class RemoteConnection extends BaseServiceConnection {
    private AIDLRemoteInterface remoteInterface;
    private AIDLPlayDelegateImpl aidlPlayDelegate;
    private static RemoteConnection instance = new RemoteConnection();

    public static RemoteConnection getInstance() {
        return instance;
    }

    public AIDLRemoteInterface getInterface() {
        // Calls through this interface cross a binder, so getting it on the main thread is
        // refused.
        Assertions.assertNotMainThread();

        return remoteInterface;
    }

    @Override
    protected Class<?> getServiceClass() {
        return RemoteService.class;
    }

    private ListLoadObserver listObserver;
    /**
     * Counts the second trigger event only when user data is ready; otherwise the count is
     * deferred until the list has finished loading.
     */
    public void onConnectCallback() {
        if (UserManager.getInstance().isReady()) {
            super.onConnectCallback();
        } else {
            listObserver = new ListLoadObserver() {
                @Override
                public void IListObserver_loadComplete() {
                    // The observer detaches itself, so later list events do not count again.
                    ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_LIST, listObserver);
                    listObserver = null;
                    // The base method asserts the main thread, and the call is made from a posted
                    // task rather than directly inside this observer callback.
                    ObserverManager.getInstance().post(new ObserverManager.Task() {
                        @Override
                        public void call() {
                            RemoteConnection.super.onConnectCallback();
                        }
                    });
                }
            };
            ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_LIST, listObserver);
        }
    }

    @Override
    protected void onConnected(IBinder service) {
        remoteInterface = AIDLRemoteInterface.Stub.asInterface(service);

        // Created once and reused on later binds, so the service receives the same delegate object
        // each time.
        if (aidlPlayDelegate == null) {
            aidlPlayDelegate = new AIDLPlayDelegateImpl();
            setPlayDelegate(aidlPlayDelegate);
        }
        try {
            //把当前的playdelegate传给RemoteService
            remoteInterface.setDelegate(this.aidlPlayDelegate);
            remoteInterface.onConnect();
        } catch (Throwable e) {
            Assertions.checkError(false, e);
        }
    }

    @Override
    protected void onDisconnected() {
        remoteInterface = null;

        // While the app is exiting, a lost service is not rebound.
        if (App.isExiting()) {
            return;
        }
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                connect(new ConnectListener(){
                    @Override
                    public void onConnected() {
                        try {
                            // Any error raised while reporting the failure is swallowed.
                            playDelegate.PlayDelegate_Failed(PlayDelegate.ErrorCode.SERVICEREST.ordinal());
                        } catch (Throwable e) {
                        }
                    }

                });
            }
        });
    }
}
