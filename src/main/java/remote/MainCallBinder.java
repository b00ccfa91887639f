/*
 * MainCall binder stub whose call only logs the received method model's text under the "Main Call"
 * tag.
 */
package remote;

import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.MethodModel;

import aidl.MainCall;
import app.runtime2.RemoteViewLogger;

public class MainCallBinder extends MainCall.MainCallStub {
    @Override
    public void call(MethodModel method) throws RemoteException {
        RemoteViewLogger.info("Main Call",method.toString());
    }
}
