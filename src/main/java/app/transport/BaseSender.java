/*
 * Base for senders that push a Request2 over the wire. Subclasses implement doSend and report each
 * outcome through notifyError or notifyResponse, which forward it to the one registered
 * ChannelListener.
 */
package app.transport;

import androidx.annotation.Nullable;

public abstract class BaseSender
{

    @Nullable
    public ChannelListener listener;

    public final void setListener(@Nullable ChannelListener listener) {
        this.listener = listener;
    }

    public abstract boolean doSend(Request2 req, boolean compressed);

    /**
     * Convenience entry that always asks for a compressed send.
     */
    public boolean send(Request2 req) {
        return doSend(req, true);
    }

    /**
     * With no listener set, the error is silently dropped.
     */
    public final void notifyError(Request2 request, int code, String msg)
    {
        if (this.listener != null)
            this.listener.onTransportError(request, code, msg);
    }

    /**
     * With no listener set, the response is silently dropped.
     */
    public final void notifyResponse(Request2 request, Response2 response)
    {
        if (this.listener != null)
            this.listener.onTransportData(request, response);
    }
}
