// Stand-in for the Weex SDK's WXResponse (com.taobao.weex, not served by Maven Central):
// written from this project's callers; not the SDK's code.
package com.taobao.weex.common;

import java.util.Map;

/** The answer to a {@link WXRequest}: status, error, text and bytes, and the headers. */
public class WXResponse {
    public String statusCode;
    public String errorCode;
    public String errorMsg;
    public String data;
    public byte[] originalData;
    public Map<String, Object> extendParams;
}
