package app.webbridge2;

/**
 * Immutable request. T is the incoming value type, and K is the result type delivered to
 * callbackTarget.
 */
public class BridgeRequest<T, K> {

    /** bridge运行上下文 */
    public final BridgeContext context;
    public final String name;
    public final T value;
    public final ResultCallback<K> callbackTarget;

    public BridgeRequest(BridgeContext context, String name, T value, ResultCallback<K> callback) {
        this.context = context;
        this.name = name;
        this.value = value;
        this.callbackTarget = callback;
    }

    /** The names an older copy of the device bridge (commonbridge.DeviceProxyImpl) reads these by. */
    public BridgeContext getHost() {
        return context;
    }

    public T getRequest() {
        return value;
    }

    public ResultCallback<K> getCallback() {
        return callbackTarget;
    }
}
