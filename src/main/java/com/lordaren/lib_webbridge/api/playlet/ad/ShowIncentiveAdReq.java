/*
 * Request for the incentive-ad action; Gson uses the no-arg constructor, so albumid, videoid or
 * mute left out of the JSON read as 0 rather than null.
 */
package com.lordaren.lib_webbridge.api.playlet.ad;

import app.webbridge2.CallbackHolder;

public class ShowIncentiveAdReq extends CallbackHolder {

    public Long albumid;

    public Long videoid;

    public String channel_type;

    public Long mute;

    public String scene;

    public ShowIncentiveAdReq() {
        super();
        albumid = 0L;
        videoid = 0L;
        mute = 0L;
    }
}
