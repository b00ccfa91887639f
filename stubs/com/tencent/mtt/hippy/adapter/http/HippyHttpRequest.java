// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.http;

import java.util.HashMap;
import java.util.Map;

/** A page's http request. */
public class HippyHttpRequest {
    private String url;
    private String method;
    private String body;
    private boolean useCaches = true;
    private boolean instanceFollowRedirects = true;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private final Map<String, Object> headers = new HashMap<>();

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public boolean isUseCaches() { return useCaches; }
    public boolean isInstanceFollowRedirects() { return instanceFollowRedirects; }
    public int getConnectTimeout() { return connectTimeout; }
    public int getReadTimeout() { return readTimeout; }
    public Map<String, Object> getHeaders() { return headers; }
}
