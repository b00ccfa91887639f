/*
 * Manages the binding to one Android service whose class a subclass supplies, and notifies waiting
 * callers once the connection is ready. connect starts and binds the service and queues listeners.
 * A CountTrigger set to 2 waits for both onServiceConnected and onConnectCallback before it marks
 * the connection CONNECTED and drains the queue. Subclasses wrap the binder in onConnected and
 * react to loss in onDisconnected. unBind only drops the binding, while disconnect also stops the
 * service that connect started.
 */
package cn.zenrevik.service.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.CountTrigger;
import cn.zenrevik.player.App;
import cn.zenrevik.service.remote.kwplayer.AIDLPlayDelegate;

import java.util.ArrayList;

public abstract class BaseServiceConnection implements ServiceConnection {
    public static final String TAG = "BaseServiceConnection";
    /**
     * NO_CONNECT until connect begins binding; BINDING makes later connect calls only queue their
     * listener; CONNECTED is set when the trigger fires.
     */
    private enum ConnectStatus { NO_CONNECT, BINDING, CONNECTED };

    private IBinder service;
    protected AIDLPlayDelegate playDelegate;
    private ConnectStatus status = ConnectStatus.NO_CONNECT;
    private CountTrigger bindTrigger;

    /**
     * Listeners waiting for the next trigger; each one is called once and then removed.
     */
    private ArrayList<ConnectListener> listeners = new ArrayList<ConnectListener>();

    protected abstract Class<?> getServiceClass();

    public interface ConnectListener {
        public void onConnected();
	}


	public void setPlayDelegate(AIDLPlayDelegate playDelegate) {
        this.playDelegate = playDelegate;
    }

    public final void connect(ConnectListener listener) {
        Assertions.assertMainThread();

        if (listener != null) {
            listeners.add(listener);
        }
        // A bind is already in flight, so the listener just queued will be called when that bind's
        // trigger fires.
        if (status == ConnectStatus.BINDING) {
            return;
        }

        if (bindTrigger == null) {
            //服务绑定和连接回调都到达后才回调
            bindTrigger = new CountTrigger(2, new CountTrigger.TriggerCallback(){

                @Override
                public void trigger() {
                    status = ConnectStatus.CONNECTED;

                    // Drains from the end: with listeners [A, B], B runs first, then A, and the
                    // list ends empty.
                    while (!listeners.isEmpty()) {
                        ConnectListener listener = listeners.get(listeners.size() - 1);
                        listener.onConnected();
                        listeners.remove(listener);
                    }

                    // Cleared so the next connect builds a fresh trigger that counts two new
                    // events.
                    bindTrigger = null;
                }
            });
        }

        // Already bound: no new bind is made, and the queued listeners are released at once.
        if (service != null) {
            bindTrigger.forceTrigger();
            //connected
            return;
        }
        try {
            Context context = App.getInstance().getApplicationContext();

            Intent intent = new Intent(context, getServiceClass());
            // Because the service is started as well as bound, it stays alive after an unbind;
            // only disconnect stops it.
            context.startService(intent);

            status = ConnectStatus.BINDING;
            if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                //启动服务失败
                Assertions.check(false);
                // The bind was refused, so the trigger is forced and queued listeners are not left
                // waiting.
                bindTrigger.forceTrigger();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start or bind also releases the listeners and resets status, so a
            // later connect tries again.
            bindTrigger.forceTrigger();
            status = ConnectStatus.NO_CONNECT;
        }
    }

    /**
     * Counts the second of the two events; it is ignored when no connect is pending.
     */
    public void onConnectCallback() {
        Assertions.assertMainThread();
        if (bindTrigger != null) {
            bindTrigger.countDown();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is stored before the hook, so isConnected already reads true inside
        // onConnected.
        this.service = service;
        onConnected(service);
        if (bindTrigger != null) {
            bindTrigger.countDown();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        status = ConnectStatus.NO_CONNECT;
        service = null;

        onDisconnected();
    }

    protected void onConnected(IBinder service) {
    }
    protected void onDisconnected() {}

    /**
     * Drops the binding but leaves the started service running; it does nothing when no binding is
     * held.
     */
    public final void unBind() {

        if (status == ConnectStatus.NO_CONNECT) {
            return;
        }
        status = ConnectStatus.NO_CONNECT;
        service = null;
        Context context = App.getInstance().getApplicationContext();
        try {
        	context.unbindService(this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public final void disconnect() {
        Assertions.assertMainThread();

        if (status == ConnectStatus.NO_CONNECT) {
            return;
        }
        status = ConnectStatus.NO_CONNECT;
        service = null;
        Context context = App.getInstance().getApplicationContext();
        try {
        	context.unbindService(this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
            context.stopService(new Intent(context, getServiceClass()));
    }

    /**
     * Follows the stored binder, not status: it turns true in onServiceConnected, before the
     * trigger fires and status reads CONNECTED.
     */
    public final boolean isConnected() {
        return service != null;
    }
}
