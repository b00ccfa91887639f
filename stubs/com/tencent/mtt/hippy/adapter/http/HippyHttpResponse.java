// Stand-in for the Hippy page engine (com.tencent.mtt.hippy, the renderer the evvivo pages run
// on): written from this project's callers; not the vendor's code.
package com.tencent.mtt.hippy.adapter.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** The answer to a page's http request. */
public class HippyHttpResponse {
    private Integer statusCode;
    private String responseMessage;
    private Map<String, List<String>> rspHeaderMap;
    private InputStream inputStream;
    private InputStream errorStream;

    public Integer getStatusCode() { return statusCode; }
    public void setStatusCode(Integer statusCode) { this.statusCode = statusCode; }
    public String getResponseMessage() { return responseMessage; }
    public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
    public Map<String, List<String>> getRspHeaderMap() { return rspHeaderMap; }
    public void setRspHeaderMap(Map<String, List<String>> rspHeaderMap) { this.rspHeaderMap = rspHeaderMap; }
    public InputStream getInputStream() { return inputStream; }
    public void setInputStream(InputStream inputStream) { this.inputStream = inputStream; }
    public InputStream getErrorStream() { return errorStream; }
    public void setErrorStream(InputStream errorStream) { this.errorStream = errorStream; }

    public void close() throws IOException {
        if (inputStream != null) inputStream.close();
        if (errorStream != null) errorStream.close();
    }
}
