package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 监听评论关键词动作请求参数
 */
public class CommentKeywordReq extends CallbackHolder {

}
