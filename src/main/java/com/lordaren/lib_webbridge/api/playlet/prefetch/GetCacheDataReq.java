/*
 * Request parsed from page JSON for getData; its inherited callback field addresses the reply.
 */
package com.lordaren.lib_webbridge.api.playlet.prefetch;

import app.webbridge2.CallbackHolder;

public class GetCacheDataReq extends CallbackHolder {
    // 业务唯一标识
    public String fid;
    // 接口标识
    public String cmd;
    // 缓存的url
    public String url;
}
