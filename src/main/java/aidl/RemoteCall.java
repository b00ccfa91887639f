/*
 * Carries calls from the main side into the web process over binder. The proxy is what the caller
 * gets from asInterface when the binder lives in another process. It parcels the interface token,
 * a presence flag and the MethodModel, then runs a blocking transaction. On the receiving side,
 * RemoteCallStub unpacks them in the same order and hands the model to call. Writer and reader
 * must stay in step: changing the field order on one side alone breaks every call.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.MethodModel;

/**
 * Binder contract through which the main side calls a method of the web process.
 */
public interface RemoteCall extends IInterface {
    String DESCRIPTOR = "com.lordaren.karaoke.lib_remoteview.IRemoteCall";
    int TRANSACTION_call = 1;

    void call(MethodModel method) throws RemoteException;

    abstract class RemoteCallStub extends Binder implements RemoteCall {

        public RemoteCallStub() {
            // Ties this binder to DESCRIPTOR so that queryLocalInterface finds it when caller and
            // callee share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, else a proxy that parcels each call.
         */
        public static RemoteCall asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof RemoteCall) {
                return (RemoteCall) iInterface;
            }
            return new RemoteCallProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes other than the single call go to Binder's default handling.
            if (code != TRANSACTION_call) {
                return super.onTransact(code, data, reply, flags);
            }
            // Rejects a parcel whose interface token does not match DESCRIPTOR, so a call meant
            // for another interface is not misread.
            data.enforceInterface(DESCRIPTOR);
            // The leading int is the null marker: 0 gives a null method, any other value means a
            // MethodModel follows.
            MethodModel method = data.readInt() != 0 ? MethodModel.CREATOR.createFromParcel(data) : null;
            call(method);
            reply.writeNoException();
            return true;
        }
    }

    class RemoteCallProxy implements RemoteCall {
        private final IBinder remote;

        public RemoteCallProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void call(MethodModel method) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (method != null) {
                    data.writeInt(1);
                    method.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(TRANSACTION_call, data, reply, 0);
                // Rethrows on this side an exception the web process reported in the reply.
                reply.readException();
            } finally {
                // Parcels are recycled in finally so that a failed transact does not leak them.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
