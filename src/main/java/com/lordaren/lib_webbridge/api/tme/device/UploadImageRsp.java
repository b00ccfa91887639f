package com.lordaren.lib_webbridge.api.tme.device;

import java.util.ArrayList;

import bridgecore.BridgeResponse;

/**
 * The data answered to the page under "data" when this action succeeds.
 */
public class UploadImageRsp extends BridgeResponse {
    /** The uploaded pictures' addresses, in the order they were chosen. */
    public ArrayList<String> url;
}
