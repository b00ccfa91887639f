/*
 * Tracks whether the service-process connection is up, and passes connection events and incoming
 * method calls to listeners registered by id. If already connected, connect replays onIpcConnected
 * to every registered listener; otherwise it installs a state listener on the connector and starts
 * the connector. register pairs each map entry with an event-bus handler under the same id, and
 * that handler posts requests to MainHandler. unregister removes both the map entry and the
 * handler.
 */
package app.remoteview;

import android.content.Context;

import app.runtime2.MainHandler;
import app.runtime2.RemoteViewLogger;
import app.service2.ServiceStateListener;
import com.lordaren.karaoke.lib_remoteview.service.RemoteServiceConnector;
import event.EventBus2;
import event.EventHandler;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import remoteview.RequestHolder;

/**
 * 管理service进程的连接状态及监听器
 */
public class RemoteCenter {
    /**
     * A ConcurrentHashMap lets the callbacks iterate while listeners are added or removed without
     * ConcurrentModificationException. It rejects a null listener with NullPointerException, and
     * registering a repeated id replaces the earlier listener.
     */
    public static Map<Long, IpcListener> listeners = new ConcurrentHashMap<>();
    public static boolean connected = false;

    /**
     * The state listener is set before init and connect, so connector state changes from then on
     * update the connected flag and reach the listeners.
     */
    public static void connect(Context context) {
        if (connected) {
            for (IpcListener listener : listeners.values()) {
                listener.onIpcConnected();
            }
        } else {
            RemoteServiceConnector.getInstance().setStateListener(new ServiceStateListener() {
                @Override
                public void onDisconnected() {
                    RemoteViewLogger.info("RemoteCenter", "onDisconnected: ");
                    setConnected(false);
                    for (IpcListener listener : (Collection<IpcListener>) getListeners().values()) {
                        listener.onIpcDisconnected();
                    }
                }

                @Override
                public void onConnected() {
                    RemoteViewLogger.info("RemoteCenter", "onConnected: ");
                    setConnected(true);
                    for (IpcListener listener : (Collection<IpcListener>) getListeners().values()) {
                        listener.onIpcConnected();
                    }
                }

                @Override
                public void onServiceDied() {
                    RemoteViewLogger.info("RemoteCenter", "onServiceDied: ");
                    setConnected(false);
                    for (IpcListener listener : (Collection<IpcListener>) getListeners().values()) {
                        listener.onServiceDied();
                    }
                }
            });
            RemoteServiceConnector.getInstance().init(context);
            RemoteServiceConnector.getInstance().connect();
        }
    }

    /**
     * 监听获取到IPC回调的方法
     */
    public static void register(long id, IpcListener listener) {
        listeners.put(id, listener);
        EventHandler handle = request -> dispatchMethod(listener, request);
        EventBus2.getInstance().register(id, handle);
    }

    public static void unregister(long id) {
        listeners.remove(id);
        EventBus2.getInstance().unregister(id);
    }

    public static boolean setConnected(boolean connected) {
        RemoteCenter.connected = connected;
        return connected;
    }

    /**
     * Returns the live map as a raw type, which is why the state callbacks cast its values.
     */
    public static Map getListeners() {
        return listeners;
    }

    public static void invokeListener(IpcListener listener, RequestHolder request) {
        listener.handleMethod(request);
    }

    /**
     * Returns true unconditionally; the listener is invoked through a task handed to
     * MainHandler.postToMain rather than called directly here.
     */
    public static boolean dispatchMethod(final IpcListener listener, final RequestHolder request) {
        MainHandler.postToMain(() -> invokeListener(listener, request));
        return true;
    }
}
