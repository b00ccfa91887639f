package bridgecore;

import app.webbridge2.BridgeBase;

/**
 * Base of the web bridge's Event beans (serialised with Gson).
 */
public class BridgeEvent extends BridgeBase {
}
