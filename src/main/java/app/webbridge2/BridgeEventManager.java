/*
 * Thin EventManager subclass that only passes its EventSender to the library superclass
 * constructor.
 */
package app.webbridge2;

import com.lordaren.lib_webbridge.api.EventManager;

public class BridgeEventManager extends EventManager {
    public BridgeEventManager(EventSender eventSenderImpl) {
        super(eventSenderImpl);
    }
}
