/*
 * Empty response for showing the client tool page; adds no fields.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import bridgecore.BridgeResponse;

public class ShowClientToolPageRsp extends BridgeResponse {

}
