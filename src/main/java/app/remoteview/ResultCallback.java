/*
 * Defines a binder callback that carries one ResponseModel, with a stub that receives it and a
 * proxy that sends it, following the same pattern as the view factory's binder. The result travels
 * under transaction code 1 as a presence flag followed by the model, so a null response arrives as
 * null.
 */
package app.remoteview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lordaren.karaoke.lib_remoteview.model.ResponseModel;

public interface ResultCallback extends IInterface {
    void callback(ResponseModel responseModel) throws RemoteException;


    abstract class ResultCallbackStub extends Binder implements ResultCallback {
        private static final String DESCRIPTOR = "com.lordaren.karaoke.lib_remoteview.IResultCallback";
        public static final int TRANSACTION_callback = 1;

        public ResultCallbackStub() {
            attachInterface(this, "com.lordaren.karaoke.lib_remoteview.IResultCallback");
        }

        /**
         * Returns null for a null binder, the local object when the binder belongs to this
         * process, and a new proxy otherwise.
         */
        public static ResultCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface("com.lordaren.karaoke.lib_remoteview.IResultCallback");
            if (iInterface != null && iInterface instanceof ResultCallback)
                return (ResultCallback)iInterface;
            return new ResultCallbackProxy(obj);
        }

        public static ResultCallback getDefaultImpl() {
            return ResultCallbackProxy.defaultImpl;
        }

        /**
         * One-shot setter: a null impl returns false and leaves the fallback unset, the first
         * non-null impl is stored and returns true, and any call after one is stored throws, even
         * with null.
         */
        public static boolean setDefaultImpl(ResultCallback impl) {
            if (ResultCallbackProxy.defaultImpl == null) {
                if (impl != null) {
                    ResultCallbackProxy.defaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * For code 1, checks the token, reads the flag and model, calls callback and writes a
         * no-exception marker. The interface query code replies with the descriptor, and other
         * codes go to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 1598968902)
                    return super.onTransact(code, data, reply, flags);
                reply.writeString("com.lordaren.karaoke.lib_remoteview.IResultCallback");
                return true;
            }
            data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IResultCallback");
            ResponseModel responseModel;
            if (data.readInt() != 0) {
                responseModel = ResponseModel.CREATOR.createFromParcel(data);
            } else {
                responseModel = null;
            }
            callback(responseModel);
            reply.writeNoException();
            return true;
        }

        public static class ResultCallbackProxy implements ResultCallback {
            public static ResultCallback defaultImpl;
            public IBinder remote;

            public ResultCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sends code 1 with flags 0, so it waits for the receiver to finish callback. If the
             * receiver reports the code as unhandled and a fallback is set, the fallback gets the
             * response instead. readException rethrows an exception written by the receiver, and
             * both parcels are recycled on every path.
             */
            @Override
            public void callback(ResponseModel responseModel) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IResultCallback");
                    if (responseModel != null) {
                        parcel1.writeInt(1);
                        responseModel.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (!this.remote.transact(1, parcel1, parcel2, 0) && ResultCallbackStub.getDefaultImpl() != null) {
                        ResultCallbackStub.getDefaultImpl().callback(responseModel);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }
        }
    }
}
