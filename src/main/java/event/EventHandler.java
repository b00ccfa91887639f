package event;

import remoteview.RequestHolder;

/**
 * Handles one request that the bus delivers for the id it was registered under; true when taken.
 */
public interface EventHandler {
    boolean handle(RequestHolder request);
}
