/*
 * Carries one call, request(model, callback), across a Binder. MainMethodServiceProxy parcels the
 * interface token, then a presence flag of 1 followed by the model's fields (or 0 for a null
 * model), then the callback's binder. It sends transaction 1 and waits for the reply.
 * MainMethodServiceStub.onTransact reads the same fields in the same order and hands them to the
 * subclass's request. asInterface decides whether a caller gets the local object or a proxy. The
 * write order in the proxy and the read order in the stub must stay in step, or the stub reads the
 * wrong bytes.
 */
package app.remoteview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.RequestModel;

/**
 * Binder contract through which the web process sends a request to the main side; the answer comes back through the ResultCallback.
 */
public interface MainMethodService extends IInterface {
    /**
     * Interface token: the proxy writes it first and the stub's enforceInterface checks it, so
     * both sides must carry the same string.
     */
    String DESCRIPTOR = "com.lordaren.karaoke.lib_remoteview.IMainMethod";
    int TRANSACTION_request = 1;

    void request(RequestModel requestModel, ResultCallback callback) throws RemoteException;

    abstract class MainMethodServiceStub extends Binder implements MainMethodService {

        public MainMethodServiceStub() {
            // Registers this object so queryLocalInterface on it returns it, which lets
            // asInterface skip parceling within the process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, else a proxy that parcels each call.
         */
        public static MainMethodService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // A match means the binder belongs to this process, so calls go straight to the object
            // with no parceling.
            if (iInterface instanceof MainMethodService) {
                return (MainMethodService) iInterface;
            }
            return new MainMethodServiceProxy(obj);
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
            // Codes other than the descriptor query and this interface's one transaction fall to
            // Binder's default handling.
            if (code != TRANSACTION_request) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // A flag of 0 marks a null model; any other value means the model's fields follow.
            RequestModel requestModel = data.readInt() != 0 ? RequestModel.CREATOR.createFromParcel(data) : null;
            ResultCallback callback = ResultCallback.ResultCallbackStub.asInterface(data.readStrongBinder());
            request(requestModel, callback);
            reply.writeNoException();
            return true;
        }
    }

    class MainMethodServiceProxy implements MainMethodService {
        private final IBinder remote;

        public MainMethodServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void request(RequestModel requestModel, ResultCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (requestModel != null) {
                    data.writeInt(1);
                    requestModel.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // Flags 0 make this a blocking call that returns only after the stub has written
                // its reply.
                remote.transact(TRANSACTION_request, data, reply, 0);
                // Rethrows an exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
