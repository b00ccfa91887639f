// Stand-in for the Weex SDK (not served by Maven Central): a page script's callback handed to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
