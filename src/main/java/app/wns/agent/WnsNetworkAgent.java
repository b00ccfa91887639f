/*
 * Eagerly created singleton that fronts the client obtained from WnsNetwork. It toggles the
 * client's background state, fans pushed data out to registered listeners, and starts the service
 * while tracking success in the started flag. The client field is fetched lazily only by the
 * power-saving toggles; startWns2 reads WnsNetwork.INSTANCE directly.
 */
package app.wns.agent;

import androidx.annotation.NonNull;

import com.tencent.base.os.Native;
import com.tencent.component.utils.LogUtil;
import com.tencent.wns.client.WnsServiceHost;

import java.util.HashSet;

import app.transport.TransportClient;
import app.observer.ResponseCallback;
import wns.client.WnsNetwork;

public class WnsNetworkAgent {

    public static WnsNetworkAgent instance = new WnsNetworkAgent();

    public static WnsNetworkAgent getInstance() {
        return instance;
    }

    public com.tencent.wns.client.WnsClientImpl wnsClient;
    public volatile boolean started = false;
    /**
     * Iterated by dispatchPush; as a HashSet it holds each listener object once and gives no
     * defined call order.
     */
    public HashSet<TransportClient.DataListener> listeners = new HashSet<TransportClient.DataListener>();

    public final void ensureWnsClient() {
        if (wnsClient == null) {
            wnsClient = WnsNetwork.INSTANCE.getWnsClient();
        }
    }

    public void enablePowerSavingMode() {
        LogUtil.a("WnsNetworkAgent", "wns switch to powerSavingMode:" + true);
        ensureWnsClient();
        // Power-saving mode is expressed as the client's background state: true here, false in
        // disablePowerSavingMode.
        wnsClient.setBackgroundState(true);
    }

    public void disablePowerSavingMode() {
        LogUtil.a("WnsNetworkAgent", "wns switch to powerSavingMode:" + false);
        ensureWnsClient();
        wnsClient.setBackgroundState(false);
    }

    public void dispatchPush(long pushCount, byte[] data, boolean connected) {
        LogUtil.g("WnsNetworkAgent", "onRecivePush");
        // Each non-null listener gets the same count, byte array and connection flag.
        for (TransportClient.DataListener listener : listeners) {
            if (listener != null) {
                listener.onData(pushCount, data, connected);
            }
        }
    }

    public synchronized void setStarted(boolean started) {
        this.started = started;
    }

    public void startWnsSafely(@NonNull ResponseCallback callback) {
        try {
            startWns2(callback);
        } catch (Native.NativeException e) {
            // Only NativeException is caught and logged; other exceptions from startWns2 reach the
            // caller.
            LogUtil.c("WnsNetworkAgent", e.getMessage(), e);
        }
    }

    public final boolean startWns2(@NonNull ResponseCallback callback) {
        LogUtil.g("WnsNetworkAgent", "startWns(): start");
        WnsNetwork network = WnsNetwork.INSTANCE;
        // The callback is registered as an observer on every call, before the start request.
        network.getWnsClient().addObserver(callback);
        boolean isStarted = network.getWnsClient().startService2(new WnsServiceHost.ServiceStartCallback() {
            @Override
            public void onResult(WnsServiceHost.ServiceStartResult result) {
                if (result == WnsServiceHost.ServiceStartResult.Success) {
                    LogUtil.g("WnsNetworkAgent", "onServiceStarted(): wns启动成功");
                    setStarted(true);
                } else {
                    setStarted(false);
                }
            }
        });
        // Returns the immediate result of startService2; started changes later, when the start
        // callback reports Success or any other result.
        return isStarted;
    }

}
