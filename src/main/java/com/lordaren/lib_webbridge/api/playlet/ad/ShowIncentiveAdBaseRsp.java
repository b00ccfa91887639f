/*
 * Response for the incentive-ad action; subcode starts at zero and message stays null unless set.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

import bridgecore.BridgeResponse;

public class ShowIncentiveAdBaseRsp extends BridgeResponse {

    public Long subcode;

    public String message;

    public ShowIncentiveAdBaseRsp() {
        super();
        subcode = 0L;
    }
}
