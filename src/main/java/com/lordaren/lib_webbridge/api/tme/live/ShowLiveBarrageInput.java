/*
 * Response type with no fields of its own beyond BridgeResponse.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import bridgecore.BridgeResponse;

public class ShowLiveBarrageInput extends BridgeResponse {}
