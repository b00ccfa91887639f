/*
 * Exposes two operations of the remote view process over one binder: release, which carries no
 * data either way, and getZygoteState, which returns an int. The proxy picks the operation by
 * transaction code and sends only the interface token. RemoteZygoteStub.onTransact checks the
 * token, runs the matching method and writes the no-exception marker, followed for getZygoteState
 * by the state. Each code is fixed on both sides, so renumbering one side alone would send a
 * release where a state query was meant, or the other way round.
 */
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract through which the main side asks the remote view process whether its zygote
 * activity is hatched (1) or not (0), and tells it to release.
 */
public interface RemoteZygote extends IInterface {
    String DESCRIPTOR = "com.lordaren.karaoke.lib_remoteview.IRemoteZygote";
    int TRANSACTION_release = 1;
    int TRANSACTION_getZygoteState = 2;

    void release() throws RemoteException;

    int getZygoteState() throws RemoteException;

    abstract class RemoteZygoteStub extends Binder implements RemoteZygote {

        public RemoteZygoteStub() {
            // Lets asInterface hand back this stub directly to a caller in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object for a binder of this process, else a proxy that parcels each call.
         */
        public static RemoteZygote asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof RemoteZygote) {
                return (RemoteZygote) iInterface;
            }
            return new RemoteZygoteProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the platform's interface query with the descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_release) {
                data.enforceInterface(DESCRIPTOR);
                release();
                reply.writeNoException();
                return true;
            }
            // The state query reads no arguments beyond the interface token.
            if (code == TRANSACTION_getZygoteState) {
                data.enforceInterface(DESCRIPTOR);
                int state = getZygoteState();
                reply.writeNoException();
                // The state goes after the no-exception marker, in the order in which the proxy
                // reads them back.
                reply.writeInt(state);
                return true;
            }
            // Codes other than the two defined here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    class RemoteZygoteProxy implements RemoteZygote {
        private final IBinder remote;

        public RemoteZygoteProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void release() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Blocks until release has run in the remote process; there is no payload to send
                // or read back.
                remote.transact(TRANSACTION_release, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public int getZygoteState() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_getZygoteState, data, reply, 0);
                // readException must come first: it consumes the marker and rethrows a remote
                // failure before readInt takes the state.
                reply.readException();
                return reply.readInt();
            } finally {
                // Parcels go back to the pool even if the transaction or a read throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
