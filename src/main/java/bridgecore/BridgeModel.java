package bridgecore;

import app.webbridge2.BridgeBase;

/**
 * Base of the web bridge's Model beans (serialised with Gson).
 */
public class BridgeModel extends BridgeBase {
}
