package bridgecore;

import app.webbridge2.BridgeBase;

/**
 * Base of the web bridge's Response beans (serialised with Gson).
 */
public class BridgeResponse extends BridgeBase {
}
