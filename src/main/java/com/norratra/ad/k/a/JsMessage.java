package com.norratra.ad.k.a;

/**
 * One message between JsBridge and the page: a call (handler name, data and, when an answer is
 * wanted, a callback id) or an answer (the id it answers and its data).
 */
public class JsMessage {
    public String callbackId;
    public Object data;
    public String handlerName;
    public String responseId;
    public Object responseData;
}
