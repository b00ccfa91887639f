package id;

import java.util.UUID;

/** Makes the ids WNS requests carry when the caller gave them none. */
public final class RequestIdGenerator {
    private static final RequestIdGenerator INSTANCE = new RequestIdGenerator();

    public static RequestIdGenerator getInstance() {
        return INSTANCE;
    }

    /** A new random id. */
    public UUID generate() {
        return UUID.randomUUID();
    }
}
