/*
 * Bridge event carrying a tone value that defaults to zero.
 */
package com.lordaren.lib_webbridge.api.tme.media;

import bridgecore.BridgeEvent;

public class ToneStateUpdateEvent extends BridgeEvent {
    public Long tone = 0L;
}
