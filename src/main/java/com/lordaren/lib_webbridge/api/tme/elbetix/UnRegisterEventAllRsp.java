package com.lordaren.lib_webbridge.api.tme.elbetix;

import java.util.ArrayList;
import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class UnRegisterEventAllRsp extends BridgeResponse {
    public ArrayList<String> unRegisterEvents;
}
