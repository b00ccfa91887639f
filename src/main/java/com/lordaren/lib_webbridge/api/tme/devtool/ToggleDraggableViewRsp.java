/*
 * Response for toggling a draggable view; res defaults to 0.
 */
package com.lordaren.lib_webbridge.api.tme.devtool;

import bridgecore.BridgeResponse;

public class ToggleDraggableViewRsp extends BridgeResponse {
    public Long res = 0L;

}
