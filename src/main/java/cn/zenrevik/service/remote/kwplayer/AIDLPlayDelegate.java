package cn.zenrevik.service.remote.kwplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the player service tells the app's side: the play failed (a PlayDelegate.ErrorCode
 * ordinal) or the service restarted. The binder interface the app hands to the service.
 */
public interface AIDLPlayDelegate extends IInterface {
    void PlayDelegate_Failed(int errorCode) throws RemoteException;

    void PlayDelegate_OnRestart() throws RemoteException;

    abstract class Stub extends Binder implements AIDLPlayDelegate {
        private static final String DESCRIPTOR = "cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate";
        static final int TRANSACTION_FAILED = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ON_RESTART = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The delegate itself in its own process, a proxy that calls through the binder otherwise. */
        public static AIDLPlayDelegate asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AIDLPlayDelegate) {
                return (AIDLPlayDelegate) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_FAILED:
                    data.enforceInterface(DESCRIPTOR);
                    PlayDelegate_Failed(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ON_RESTART:
                    data.enforceInterface(DESCRIPTOR);
                    PlayDelegate_OnRestart();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements AIDLPlayDelegate {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void PlayDelegate_Failed(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    remote.transact(TRANSACTION_FAILED, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void PlayDelegate_OnRestart() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_ON_RESTART, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
