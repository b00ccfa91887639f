package com.lordaren.lib_webbridge.core;

/**
 * The envelope a page gets when a reply or an event fails: the message, the error code and
 * whatever data there is.
 */
public class BridgeBaseRspErrWrap<T> {
    public String msg;

    public Long code;

    public T data;

    public BridgeBaseRspErrWrap(String msg, Long code, T data) {
        this.msg = msg;
        this.code = code;
        this.data = data;
    }
}
