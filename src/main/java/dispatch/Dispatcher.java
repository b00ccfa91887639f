package dispatch;

import callbacks2.Callbacks;

/** Hands WNS events to the client it was made for. */
public class Dispatcher {
    public final Callbacks client;

    public Dispatcher(Callbacks client) {
        this.client = client;
    }
}
