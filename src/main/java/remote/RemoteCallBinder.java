/*
 * RemoteCall binder stub whose call only logs the method model's text under the "Remote Call :"
 * tag.
 */
package remote;

import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.MethodModel;

import aidl.RemoteCall;
import app.runtime2.RemoteViewLogger;

public class RemoteCallBinder extends RemoteCall.RemoteCallStub {
    @Override
    public void call(MethodModel method) throws RemoteException {
        RemoteViewLogger.info("Remote Call :", method.toString());
    }
}
