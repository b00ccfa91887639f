package com.lordaren.lib_webbridge.core;

/**
 * The envelope a page gets for an event or a reply: code (0 for success) and the data.
 */
public class BridgeBaseRspWrap<T> {
    public Long code;

    public T data;

    public BridgeBaseRspWrap(Long code, T data) {
        this.code = code;
        this.data = data;
    }
}
