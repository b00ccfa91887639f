package bridgecore;

import app.webbridge2.BridgeProxyManager;
import app.webbridge2.HostPage;

/**
 * A bridge context that also gives its proxy manager and the page it serves.
 */
public interface BridgeContext extends app.webbridge2.BridgeContext {

    BridgeProxyManager getProxyManager();

    HostPage getWebviewRef();
}
