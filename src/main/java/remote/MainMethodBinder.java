/*
 * Receives requests through the MainMethodService binder, logs each one, and posts it with its
 * callback as a RequestHolder on EventBus2. request returns without replying, so any answer to the
 * callback comes from whoever handles that event.
 */
package remote;

import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;

import app.remoteview.MainMethodService;
import app.remoteview.ResultCallback;
import app.runtime2.RemoteViewLogger;
import event.EventBus2;
import remoteview.RequestHolder;

public class MainMethodBinder extends MainMethodService.MainMethodServiceStub {
    @Override
    public void request(RequestModel requestModel, ResultCallback callback) throws RemoteException {
        RemoteViewLogger.info("MainMethodBinder","[main]requestMain: "+requestModel.toString());
        EventBus2.getInstance().post(new RequestHolder(requestModel, callback));
    }
}
