// Stand-in for the Pangle ad SDK's load error, com.bykv.vk.openvk.CSJAdError: its code and message.
package com.bykv.vk.openvk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
