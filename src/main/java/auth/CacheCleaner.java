package auth;

/**
 * One WNS push as the app's push receiver hands it on: when it was received, its data (the push
 * cookie bytes of the service's {@link PushPayload}) and its flag (whether the app was active).
 */
public class CacheCleaner {
    private final long time;
    private final byte[] data;
    private final boolean type;

    public CacheCleaner(long time, byte[] data, boolean type) {
        this.time = time;
        this.data = data;
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public byte[] getData() {
        return data;
    }

    public boolean getType() {
        return type;
    }
}
