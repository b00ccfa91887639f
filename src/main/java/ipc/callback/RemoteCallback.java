/*
 * Defines a binder interface with a single call that carries an optional Bundle across processes.
 * Stub is the receiving end and registers itself under DESCRIPTOR. asInterface returns the local
 * object when the binder is in the same process, and otherwise a Proxy2 that marshals calls.
 * Proxy2 writes the interface token, a presence flag and the Bundle, then transacts;
 * Stub.onTransact reads them back in the same order and invokes onRemoteCallback.
 */
package ipc.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 主要用来做为消息回调接口的规范
 */
public interface RemoteCallback extends IInterface {

    public void onRemoteCallback(Bundle result) throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteCallback {

        private static final String DESCRIPTOR = "com.tencent.wns.ipc.IRemoteCallback";
        /**
         * The proxy sends this code and the stub matches on it, so both sides must agree on its
         * value.
         */
        static final int TRANSACTION_onRemoteCallback = (FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object for callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RemoteCallback) {
                return (RemoteCallback) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // 此处的这些常量都是客户端调用,服务被调用的时候调用.服务端可以根据code来判断是哪个方法被调用了
            case TRANSACTION_onRemoteCallback: {
                // Checks that the caller wrote the same interface token, rejecting a parcel meant
                // for another interface.
                data.enforceInterface(DESCRIPTOR);
                Bundle _arg0;
                // Reads the flag written by the proxy: 1 means a Bundle follows, and 0 means the
                // call carries null.
                if (0 != data.readInt()) {
                    _arg0 = Bundle.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onRemoteCallback(_arg0);
                // Tells the proxy's readException that the call completed without an exception.
                reply.writeNoException();
                return true;
            }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements RemoteCallback {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * 这就是自己定义的服务方法
             */
            @Override
            public void onRemoteCallback(Bundle result) throws RemoteException {
                // 这里的_data,_reply和Binder中的transact()方法里的data,reply是一样的
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // 此处利用服务器对象的binder对象进行通信,将会导致服务的onTransact()方法被调用
                    this.remote.transact(Stub.TRANSACTION_onRemoteCallback, _data, _reply, 0);
                    _reply.readException();
                    return;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
