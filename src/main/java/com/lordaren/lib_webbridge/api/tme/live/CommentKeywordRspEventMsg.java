/*
 * Payload pushed for the commentKeywordListener event, carrying a comment and its keyword pattern
 * value.
 */
package com.lordaren.lib_webbridge.api.tme.live;

import app.webbridge2.BridgeBase;

public class CommentKeywordRspEventMsg extends BridgeBase {
    public static final String EVENT_NAME = "commentKeywordListener";

    /**
     * 关键词匹配模式
     */
    public Long pattern;
    /**
     * 评论内容
     */
    public String comment;
}
