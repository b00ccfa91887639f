package com.lordaren.lib_webbridge.api.tme.live;

import java.util.ArrayList;

import app.webbridge2.CallbackHolder;

/**
 * 注册回调关键字
 */
public class RegisterCommentKeywordsReq extends CallbackHolder {
    /**
     * 关键字：字符串数组 由H5设置回调的关键字数组
     */
    public ArrayList<String> keyword = new ArrayList<>();
    /**
     * pattern：Number 由H5设置回调关键字的模式 1：完全关键字匹配模式 2：模糊关键字匹配模式 注册模糊匹配模式，关键字：["测试"，"调试"] 匹配到[测试1]、[测试1234]、[调试567]、[调试567890]都会回调 注册完全匹配模式，关键字：["测试"，"调试"] 匹配到[测试]、[调试]会回调，匹配到[测试1]、[调试567]不会回调
     */
    public Long pattern;
}
