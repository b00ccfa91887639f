/*
 * Callback stub that only logs each response it receives from the remote side; the response is not
 * used otherwise.
 */
package remote;

import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

import app.remoteview.ResultCallback;
import app.runtime2.RemoteViewLogger;

public class RemoteResultCallback extends ResultCallback.ResultCallbackStub {
    @Override
    public void callback(ResponseModel rsp) throws RemoteException {
        RemoteViewLogger.info("RemoteResultCallback","[main] get call back from remote,rsp="+rsp);
    }
}
