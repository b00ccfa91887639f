/*
 * Sends requests through the given BaseSender and drives the WNS agent singleton for power-saving
 * toggles, push dispatch and startup. The listener set here becomes the sender's listener, which
 * is how SenderThread receives results.
 */
package app.transport;

import androidx.annotation.NonNull;

import app.wns.agent.WnsNetworkAgent;
import app.observer.ResponseCallback;
import stats.Statistics;

public class TransportClient
{

    public final Statistics statistics = new Statistics();

    public final BaseSender sender;
    public WnsNetworkAgent channel = null;

    public TransportClient(@NonNull BaseSender sender)
    {
        this.sender = sender;
        // The agent instance is fetched once at construction and reused by every channel method.
        this.channel = WnsNetworkAgent.getInstance();
    }

    public void connect()
    {
        this.channel.enablePowerSavingMode();
    }

    public void disconnect()
    {
        this.channel.disablePowerSavingMode();
    }

    /**
     * Dispatches raw bytes to the agent's push path under the given key rather than through the
     * sender.
     */
    public void sendBytes(long key, byte[] data, boolean compressed)
    {
        this.channel.dispatchPush(key, data, compressed);
    }

    public boolean sendRequest(Request2 request, boolean compressed)
    {
        // Calls doSend directly, so the caller's compressed flag is used instead of
        // BaseSender.send's default of true.
        return this.sender.doSend(request, compressed);
    }

    public void setListener(ChannelListener listener)
    {
        // Replaces any earlier listener. SenderThread installs its relay here, so a later call
        // detaches it.
        this.sender.setListener(listener);
    }

    public void setCallback(@NonNull ResponseCallback callback)
    {
        // The callback is handed to the agent when starting the WNS service.
        this.channel.startWnsSafely(callback);
    }

    public static abstract interface DataListener
    {
        public abstract void onData(long key, byte[] data, boolean compressed);
    }

}
