/*
 * Callback stub that receives a ResponseModel over binder and only logs it under TAG; the response
 * is not used in any other way.
 */
package remote;

import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

import app.remoteview.ResultCallback;
import app.runtime2.RemoteViewLogger;

public class MainResultCallback extends ResultCallback.ResultCallbackStub {
    private static final String TAG = "MainResultCallback";
    @Override
    public void callback(ResponseModel responseModel) throws RemoteException {
        RemoteViewLogger.info(TAG,"[remote]callback: rsp:"+responseModel);
    }
}
