package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.CallbackHolder;

/**
 * 快捷发送评论
 */
public class QuicklyCommentReq extends CallbackHolder {
    /**
     * 评论内容
     */
    public String comment;
}
