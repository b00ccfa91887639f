// Stand-in for the Weex SDK's WXRequest (com.taobao.weex, not served by Maven Central):
// written from this project's callers; not the SDK's code.
package com.taobao.weex.common;

import java.util.Map;

/** A request of a Weex page: address, method, body and headers. */
public class WXRequest {
    public String url;
    public String method;
    public String body;
    public Map<String, String> paramMap;
}
