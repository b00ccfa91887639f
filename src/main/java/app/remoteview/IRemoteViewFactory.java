/*
 * Defines a binder interface for driving views in another process: a stub unpacks incoming
 * transactions into calls on an implementation, and a proxy packs calls into parcels for a remote
 * binder. A caller gets an instance through asInterface, which returns the local object when both
 * sides share a process and a proxy otherwise. Each method has a fixed transaction code. The proxy
 * and onTransact must write and read arguments in the same order, with each nullable parcelable
 * preceded by an int flag of 1 or 0. The create call also carries a ResultCallback binder, which
 * the receiving side can call to send results back.
 */
package app.remoteview;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.lordaren.karaoke.lib_remoteview.model.WebViewCreationParamsModel;

public interface IRemoteViewFactory extends IInterface {


    abstract class RemoteViewFactoryStub extends Binder implements IRemoteViewFactory {

        /**
         * Registers this object under the interface descriptor, which is what lets
         * queryLocalInterface in asInterface find it and skip the proxy for same-process callers.
         */
        public RemoteViewFactoryStub() {
            attachInterface(this, "com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
        }

        /**
         * Returns null for a null binder; otherwise returns the local implementation if the binder
         * carries one for this interface, or wraps the binder in a new proxy, so repeated calls on
         * one remote binder create separate proxies that share that binder.
         */
        public static IRemoteViewFactory asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iInterface = obj.queryLocalInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
            if (iInterface != null && iInterface instanceof IRemoteViewFactory)
                return (IRemoteViewFactory)iInterface;
            return new RemoteViewFactoryProxy(obj);
        }

        /**
         * The fallback that proxy methods use only when transact returns false; it lives in the
         * proxy's static field, so every proxy in the process shares it.
         */
        public static IRemoteViewFactory getDefaultImpl() {
            return RemoteViewFactoryProxy.defaultImpl;
        }

        /**
         * The stub is its own binder, unlike the proxy, which returns the remote binder it wraps.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming transaction by code: codes 2 through 7 are handled inside the
         * switch, code 1 breaks out to the create handling after it, the platform's interface
         * query code (IBinder.INTERFACE_TRANSACTION) replies with the descriptor, and any other
         * code goes to Binder's default handling. Each handled code first checks the interface
         * token the proxy wrote, reads arguments in the order the proxy wrote them, calls the
         * implementation, then writes a no-exception marker so the proxy's readException returns
         * normally.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            WebViewCreationParamsModel webViewCreationParamsModel;
            Surface surface1;
            ResultCallback resultCallback;
            Surface surface2;
            MotionEvent motionEvent;
            KeyEvent keyEvent;
            String key;
            long id;
            if (code != 1598968902) {
                switch (code) {
                    default:
                        return super.onTransact(code, data, reply, flags);
                    case 7:
                        data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                        destroy();
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                        removeView(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                        key = data.readString();
                        // A flag of 0 means the caller passed null, so no KeyEvent follows in the
                        // parcel and the implementation receives null.
                        if (data.readInt() != 0) {
                            keyEvent = KeyEvent.CREATOR.createFromParcel(data);
                        } else {
                            keyEvent = null;
                        }
                        sendKeyEvent(key, keyEvent);
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                        key = data.readString();
                        if (data.readInt() != 0) {
                            motionEvent = MotionEvent.CREATOR.createFromParcel(data);
                        } else {
                            motionEvent = null;
                        }
                        sendTouchEvent(key, motionEvent);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                        // Java evaluates arguments left to right, so this reads id, then width,
                        // then height, matching the proxy's write order; a call setSize(5, 1080,
                        // 720) arrives as id 5, width 1080, height 720.
                        setSize(data.readLong(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                        id = data.readLong();
                        if (data.readInt() != 0) {
                            surface1 = Surface.CREATOR.createFromParcel(data);
                        } else {
                            surface1 = null;
                        }
                        setSurface(id, surface1);
                        reply.writeNoException();
                        return true;
                    case 1:
                        // Code 1 leaves the switch here and falls through to the create handling
                        // below it.
                        break;
                }
                data.enforceInterface("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                if (data.readInt() != 0) {
                    webViewCreationParamsModel = WebViewCreationParamsModel.CREATOR.createFromParcel(data);
                } else {
                    webViewCreationParamsModel = null;
                }
                if (data.readInt() != 0) {
                    surface2 = Surface.CREATOR.createFromParcel(data);
                } else {
                    surface2 = null;
                }
                // The callback arrives as a binder: a null binder gives a null callback, a
                // same-process binder gives the caller's own object, and a remote binder gives a
                // proxy through which results go back.
                resultCallback = ResultCallback.ResultCallbackStub.asInterface(data.readStrongBinder());
                create(webViewCreationParamsModel, surface2, resultCallback);
                reply.writeNoException();
                return true;
            }
            // Answers the interface-descriptor query without checking a token, since no arguments
            // come with it.
            reply.writeString("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
            return true;
        }

        /**
         * Client side that serializes each call into a parcel and sends it to the wrapped binder.
         */
        public static class RemoteViewFactoryProxy implements IRemoteViewFactory {
            /**
             * Shared fallback used when transact returns false, read through getDefaultImpl.
             */
            public static IRemoteViewFactory defaultImpl;
            public IBinder remote;

            public RemoteViewFactoryProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the interface token, a flag and the model, a flag and the surface, then the
             * callback's binder or null, and sends code 1 with flags 0, so the call waits for the
             * reply. If the other side reports the code as unhandled and a fallback exists, the
             * call is repeated on the fallback instead. readException rethrows any exception the
             * implementation side wrote. The finally block recycles both parcels on every path,
             * including exceptions.
             */
            @Override
            public void create(WebViewCreationParamsModel model, Surface surface, ResultCallback callback) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                    if (model != null) {
                        parcel1.writeInt(1);
                        model.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (surface != null) {
                        parcel1.writeInt(1);
                        surface.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    IBinder iBinder = null;
                    if (callback != null)
                        iBinder = callback.asBinder();
                    parcel1.writeStrongBinder(iBinder);
                    if (!this.remote.transact(1, parcel1, parcel2, 0) && RemoteViewFactoryStub.getDefaultImpl() != null) {
                        RemoteViewFactoryStub.getDefaultImpl().create(model, surface, callback);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Sends code 7 with only the interface token, and uses the same reply and fallback
             * handling as create.
             */
            @Override
            public void destroy() throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                    if (!this.remote.transact(7, parcel1, parcel2, 0) && RemoteViewFactoryStub.getDefaultImpl() != null) {
                        RemoteViewFactoryStub.getDefaultImpl().destroy();
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Sends code 6 with the id as a long, and uses the same reply and fallback handling as
             * create.
             */
            @Override
            public void removeView(long id) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                    parcel1.writeLong(id);
                    if (!this.remote.transact(6, parcel1, parcel2, 0) && RemoteViewFactoryStub.getDefaultImpl() != null) {
                        RemoteViewFactoryStub.getDefaultImpl().removeView(id);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Sends code 5: the key string, then a presence flag, then the KeyEvent when it is
             * non-null; a null key is written as a null string.
             */
            @Override
            public void sendKeyEvent(String key, KeyEvent keyEvent) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                    parcel1.writeString(key);
                    if (keyEvent != null) {
                        parcel1.writeInt(1);
                        keyEvent.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (!this.remote.transact(5, parcel1, parcel2, 0) && RemoteViewFactoryStub.getDefaultImpl() != null) {
                        RemoteViewFactoryStub.getDefaultImpl().sendKeyEvent(key, keyEvent);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Sends code 4 with the same layout as sendKeyEvent, carrying a MotionEvent instead.
             */
            @Override
            public void sendTouchEvent(String key, MotionEvent motionEvent) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                    parcel1.writeString(key);
                    if (motionEvent != null) {
                        parcel1.writeInt(1);
                        motionEvent.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (!this.remote.transact(4, parcel1, parcel2, 0) && RemoteViewFactoryStub.getDefaultImpl() != null) {
                        RemoteViewFactoryStub.getDefaultImpl().sendTouchEvent(key, motionEvent);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Sends code 3 with id, width and height in that order, which onTransact reads back in
             * the same order.
             */
            @Override
            public void setSize(long id, int width, int height) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                    parcel1.writeLong(id);
                    parcel1.writeInt(width);
                    parcel1.writeInt(height);
                    if (!this.remote.transact(3, parcel1, parcel2, 0) && RemoteViewFactoryStub.getDefaultImpl() != null) {
                        RemoteViewFactoryStub.getDefaultImpl().setSize(id, width, height);
                        return;
                    }
                    parcel2.readException();
                    return;
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            /**
             * Sends code 2 with the id and an optional Surface behind a presence flag; a null
             * surface writes only the 0 flag.
             */
            @Override
            public void setSurface(long id, Surface surface) throws RemoteException {
                Parcel parcel1 = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.lordaren.karaoke.lib_remoteview.IRemoteViewFactoryBinder");
                    parcel1.writeLong(id);
                    if (surface != null) {
                        parcel1.writeInt(1);
                        surface.writeToParcel(parcel1, 0);
                    } else {
                        parcel1.writeInt(0);
                    }
                    if (!this.remote.transact(2, parcel1, parcel2, 0) && RemoteViewFactoryStub.getDefaultImpl() != null) {
                        RemoteViewFactoryStub.getDefaultImpl().setSurface(id, surface);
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

    /**
     * Transaction code 1; model and surface may be null, and the callback travels as a binder so
     * the receiver can report results back through it.
     */
    void create(WebViewCreationParamsModel model, Surface surface, ResultCallback callback) throws RemoteException;

    /**
     * Transaction code 7, sent with no arguments.
     */
    void destroy() throws RemoteException;

    /**
     * Transaction code 6, sent with the id only.
     */
    void removeView(long id) throws RemoteException;

    /**
     * Transaction code 5; the event may be null.
     */
    void sendKeyEvent(String key, KeyEvent keyEvent) throws RemoteException;

    /**
     * Transaction code 4; the event may be null.
     */
    void sendTouchEvent(String key, MotionEvent motionEvent) throws RemoteException;

    /**
     * Transaction code 3; width is always read before height.
     */
    void setSize(long id, int width, int height) throws RemoteException;

    /**
     * Transaction code 2; the surface may be null.
     */
    void setSurface(long id, Surface surface) throws RemoteException;
}
