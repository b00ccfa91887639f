package app.webbridge2;

import java.util.List;

/**
 * The page's event registry: which events the web page has asked to receive.
 */
public interface BridgeEventHandler {

    boolean registerEvent(String eventName);

    boolean unregisterEvent(String eventName);

    /** True when the page has registered for the event. */
    boolean getEventState(String eventName);

    List<String> getRegisteredEvents();
}
