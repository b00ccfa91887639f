package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 获取主播麦位状态动作请求参数
 */
public class GetLiveAnchorMikeStatusReq extends CallbackHolder {

}
