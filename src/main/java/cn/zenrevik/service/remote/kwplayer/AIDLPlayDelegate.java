/*
 * Carries the player service's play events to the app across a binder. The service gets an
 * AIDLPlayDelegate from Stub.asInterface. Across processes that is a Proxy, which writes the
 * interface token and any argument into a Parcel and transacts one of the Stub's codes. The app's
 * Stub subclass receives the code in onTransact, checks the token, reads the argument back and
 * calls its own method. Every call is two-way: the caller waits for the reply, and readException
 * rethrows on the caller's side an exception the receiver wrote there.
 */
package cn.zenrevik.service.remote.kwplayer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * What the player service tells the app's side: the play really started, paused, went on, stopped
 * (at its end or not), failed (a PlayDelegate.ErrorCode ordinal) or the service restarted. The
 * binder interface the app hands to the service.
 */
public interface AIDLPlayDelegate extends IInterface {
    void PlayDelegate_Failed(int errorCode) throws RemoteException;

    void PlayDelegate_OnRestart() throws RemoteException;

    void PlayDelegate_RealStart() throws RemoteException;

    void PlayDelegate_Pause() throws RemoteException;

    void PlayDelegate_Continue() throws RemoteException;

    void PlayDelegate_Stop(boolean end) throws RemoteException;

    abstract class Stub extends Binder implements AIDLPlayDelegate {
        /**
         * The token written by every Proxy call and checked by enforceInterface on the receiving
         * side; a parcel carrying another token is refused there.
         */
        private static final String DESCRIPTOR = "cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate";
        /**
         * These codes are the wire contract between Proxy and Stub: both ends must use the same
         * number for the same method, so add new codes after the last and never reorder them.
         */
        static final int TRANSACTION_FAILED = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_ON_RESTART = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_REAL_START = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_PAUSE = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_CONTINUE = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in
            // asInterface finds it when the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The delegate itself in its own process, a proxy that calls through the binder otherwise. */
        public static AIDLPlayDelegate asInterface(IBinder binder) {
            // A null binder gives a null delegate rather than a Proxy around nothing.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the object itself is returned and its methods are called
            // directly, with no parcels.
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
                // The framework's query for the interface name is answered with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_FAILED:
                    data.enforceInterface(DESCRIPTOR);
                    // The error code arrives as the int the Proxy wrote, the ordinal of a
                    // PlayDelegate.ErrorCode.
                    PlayDelegate_Failed(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_ON_RESTART:
                    data.enforceInterface(DESCRIPTOR);
                    PlayDelegate_OnRestart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_REAL_START:
                    data.enforceInterface(DESCRIPTOR);
                    PlayDelegate_RealStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_PAUSE:
                    data.enforceInterface(DESCRIPTOR);
                    PlayDelegate_Pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_CONTINUE:
                    data.enforceInterface(DESCRIPTOR);
                    PlayDelegate_Continue();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_STOP:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, 1 for true and 0 for false, so any non-zero
                    // value reads as true.
                    PlayDelegate_Stop(data.readInt() != 0);
                    // Marks a normal return, so the caller's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this class does not know are left to Binder, which handles its own
                    // system codes.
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
                // The Proxy's binder is the remote one it calls through, not a local object.
                return remote;
            }

            @Override
            public void PlayDelegate_Failed(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The finally recycles both parcels even when transact or readException throws.
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);
                    // Flags 0 make the call two-way: the thread blocks until the receiver's
                    // onTransact returns.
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

            @Override
            public void PlayDelegate_RealStart() throws RemoteException {
                // Methods without an argument share call with a null argument, so only the token
                // is written.
                call(TRANSACTION_REAL_START, null);
            }

            @Override
            public void PlayDelegate_Pause() throws RemoteException {
                call(TRANSACTION_PAUSE, null);
            }

            @Override
            public void PlayDelegate_Continue() throws RemoteException {
                call(TRANSACTION_CONTINUE, null);
            }

            @Override
            public void PlayDelegate_Stop(boolean end) throws RemoteException {
                call(TRANSACTION_STOP, end ? 1 : 0);
            }

            /**
             * Writes the token, then the argument if there is one, in the order the matching
             * onTransact case reads them.
             */
            private void call(int code, Integer arg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (arg != null) {
                        data.writeInt(arg);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
