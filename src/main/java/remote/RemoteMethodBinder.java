/*
 * Receives requests through the RemoteMethod binder, logs each one, and posts request and callback
 * together as a RequestHolder on EventBus. MainMethodBinder does the same on the main side, but
 * posts to EventBus2.
 */
package remote;

import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;

import aidl.RemoteMethod;
import app.remoteview.ResultCallback;
import app.runtime2.RemoteViewLogger;
import events.EventBus;
import remoteview.RequestHolder;

public class RemoteMethodBinder extends RemoteMethod.RemoteMethodStub {
    @Override
    public void request(RequestModel requestModel, ResultCallback callback) throws RemoteException {
        RemoteViewLogger.info("RemoteMethodBinder","[remote]requestRemote: "+requestModel.toString());
        EventBus.getInstance().post(new RequestHolder(requestModel,callback));
    }
}
