// Stand-in for the Weex SDK (com.taobao.weex; not served by Maven Central). There is no script engine or renderer here: the render errors that the
// host's pages tell apart, by code.
package com.taobao.weex.common;

public enum WXErrorCode {
    WX_ERR_JS_FRAMEWORK("-1002"),
    WX_ERR_JS_REINIT_FRAMEWORK("-1003"),
    WX_ERR_JSBUNDLE_EMPTY("-1004");

    private final String errorCode;

    WXErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
