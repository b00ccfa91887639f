/*
 * Defines a Binder contract through which one side reports download events (start, progress and
 * finish) to another side, possibly in another process. A caller turns an IBinder into this
 * interface with Stub.asInterface, which returns either the local implementation directly or a
 * Proxy. The Proxy writes the interface token and the arguments into a Parcel and sends it with
 * transaction code 1, 2 or 3. Stub.onTransact on the receiving side checks the token, reads the
 * arguments back in the same order and calls the matching abstract method. A fallback
 * implementation registered once through setDefaultImpl is shared by every Proxy and used when the
 * remote side does not handle a code.
 */
package cn.zenrevik.service.remote.downloader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AIDLDownloadDelegate extends IInterface {
    void DownloadDelegate_Finish(int task_id, int result_status, String filename) throws RemoteException;

    void DownloadDelegate_Progress(int task_id, int content_length, int complete_length, float percent) throws RemoteException;

    void DownloadDelegate_Start(int task_id, String aUrl, String aFile, int aTimeout, int aMaxGoroutines, int aRetryTime, int aOpt) throws RemoteException;

    /**
     * Receiving side: a subclass supplies the three callbacks, and onTransact turns incoming
     * transactions into calls on them.
     */
    public static abstract class Stub extends Binder implements AIDLDownloadDelegate {
        private static final String DESCRIPTOR = "cn.zenrevik.service.remote.downloader.AIDLDownloadDelegate";
        /**
         * These codes must agree with the case labels in onTransact and with the literal codes the
         * Proxy passes to transact, which repeat them rather than refer to these constants.
         */
        static final int TRANSACTION_DownloadDelegate_Finish = 3;
        static final int TRANSACTION_DownloadDelegate_Progress = 2;
        static final int TRANSACTION_DownloadDelegate_Start = 1;

        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when
            // caller and receiver share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object of the right type is returned unwrapped, so
         * calls skip parceling entirely. Any other binder gets a new Proxy on each call.
         */
        public static AIDLDownloadDelegate asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof AIDLDownloadDelegate)) {
                return new Proxy(iBinder);
            }
            return (AIDLDownloadDelegate) queryLocalInterface;
        }

        public static AIDLDownloadDelegate getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The first non-null registration wins and is kept. A later call, or a call with null,
         * returns false and changes nothing.
         */
        public static boolean setDefaultImpl(AIDLDownloadDelegate impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case 1:
                    // enforceInterface rejects a Parcel whose leading token is not this
                    // descriptor, so a caller using another interface cannot reach these methods.
                    data.enforceInterface(descriptor);
                    // Reads must follow the Proxy's write order exactly: int, String, String, then
                    // four ints. Swapping any two reads would hand values to the wrong parameters.
                    DownloadDelegate_Start(data.readInt(), data.readString(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    // Writing the no-exception marker is what lets the Proxy's readException
                    // return normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    DownloadDelegate_Progress(data.readInt(), data.readInt(), data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    DownloadDelegate_Finish(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION: report the interface descriptor
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Codes not listed here are handled by Binder's own onTransact.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AIDLDownloadDelegate {
            /**
             * Static, so one fallback serves every Proxy instance; it is assigned only through
             * Stub.setDefaultImpl.
             */
            public static AIDLDownloadDelegate sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return AIDLDownloadDelegate.Stub.DESCRIPTOR;
            }

            /**
             * Flags are 0, so the call waits for the remote side's reply. The finally block
             * recycles both Parcels even when transact throws.
             */
            public void DownloadDelegate_Start(int task_id, String aUrl, String aFile, int aTimeout, int aMaxGoroutines, int aRetryTime, int aOpt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AIDLDownloadDelegate.Stub.DESCRIPTOR);
                    _data.writeInt(task_id);
                    _data.writeString(aUrl);
                    _data.writeString(aFile);
                    _data.writeInt(aTimeout);
                    _data.writeInt(aMaxGoroutines);
                    _data.writeInt(aRetryTime);
                    _data.writeInt(aOpt);
                    // If transact returns true, or no fallback exists, the reply is checked and
                    // any exception recorded by the remote side is rethrown here. Only when
                    // transact returns false and a fallback is registered is the call repeated on
                    // the fallback.
                    if (this.mRemote.transact(1, _data, _reply, 0) || AIDLDownloadDelegate.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    AIDLDownloadDelegate.Stub.getDefaultImpl().DownloadDelegate_Start(task_id, aUrl, aFile, aTimeout, aMaxGoroutines, aRetryTime, aOpt);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void DownloadDelegate_Progress(int task_id, int content_length, int complete_length, float percent) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AIDLDownloadDelegate.Stub.DESCRIPTOR);
                    _data.writeInt(task_id);
                    _data.writeInt(content_length);
                    _data.writeInt(complete_length);
                    // Written as a float to match the readFloat in onTransact's case 2.
                    _data.writeFloat(percent);
                    if (this.mRemote.transact(2, _data, _reply, 0) || AIDLDownloadDelegate.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    AIDLDownloadDelegate.Stub.getDefaultImpl().DownloadDelegate_Progress(task_id, content_length, complete_length, percent);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void DownloadDelegate_Finish(int task_id, int result_status, String filename) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(AIDLDownloadDelegate.Stub.DESCRIPTOR);
                    _data.writeInt(task_id);
                    _data.writeInt(result_status);
                    _data.writeString(filename);
                    // The same fallback rule as in DownloadDelegate_Start applies to code 3.
                    if (this.mRemote.transact(3, _data, _reply, 0) || AIDLDownloadDelegate.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }
                    AIDLDownloadDelegate.Stub.getDefaultImpl().DownloadDelegate_Finish(task_id, result_status, filename);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Implementation that ignores every callback and has no binder (asBinder returns null); a
     * ready-made candidate for setDefaultImpl.
     */
    public static class Default implements AIDLDownloadDelegate {
        public IBinder asBinder() {
            return null;
        }

        public void DownloadDelegate_Start(int task_id, String aUrl, String aFile, int aTimeout, int aMaxGoroutines, int aRetryTime, int aOpt) throws RemoteException {
        }

        public void DownloadDelegate_Progress(int task_id, int content_length, int complete_length, float percent) throws RemoteException {
        }

        public void DownloadDelegate_Finish(int task_id, int result_status, String filename) throws RemoteException {
        }
    }
}
