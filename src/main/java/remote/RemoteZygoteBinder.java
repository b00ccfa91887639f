/*
 * Reports over binder whether a RemoteZygoteActivity currently exists, returning 1 if it does and
 * 0 if not; release does nothing.
 */
package remote;

import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.core.remote.RemoteZygoteActivity;

import aidl.RemoteZygote;

public class RemoteZygoteBinder extends RemoteZygote.RemoteZygoteStub {
    @Override
    public void release() throws RemoteException {

    }

    @Override
    public int getZygoteState() throws RemoteException {
        // 未孵化，返回0  已孵化，返回1
        return RemoteZygoteActivity.getZygoteActivity() == null ? 0 : 1;
    }

}
