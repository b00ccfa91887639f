/*
 * Exposes AuxService over binder by forwarding each call unchanged to the BinderRegistry
 * singleton: start, stop, event handling and dispatch with their Bundles, state queries and login
 * listener registration. The binder keeps no state of its own, so rules on call order and state
 * all belong to BinderRegistry.
 */
package remote;

import android.os.Bundle;
import android.os.RemoteException;

import app.delay.BinderRegistry;
import app.remoteview.AuxService;
import remoteview.LoginListener;

public class MainServiceBinder extends AuxService.AuxServiceStub {
    @Override
    public void start() throws RemoteException {
        BinderRegistry.getInstance().start();
    }

    @Override
    public void stop() throws RemoteException {
        BinderRegistry.getInstance().stop();
    }

    @Override
    public void handleEvent(int type, Bundle bundle) throws RemoteException {
        BinderRegistry.getInstance().handleEvent(type, bundle);
    }

    @Override
    public void dispatch(Bundle bundle) throws RemoteException {
        BinderRegistry.getInstance().dispatch(bundle);
    }

    @Override
    public Bundle getState() throws RemoteException {
        return BinderRegistry.getInstance().getState();
    }

    @Override
    public void registerLogin(LoginListener listener) throws RemoteException {
        BinderRegistry.getInstance().registerLogin(listener);
    }
}
