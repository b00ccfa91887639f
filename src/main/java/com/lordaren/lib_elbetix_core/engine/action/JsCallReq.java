package com.lordaren.lib_elbetix_core.engine.action;

/**
 * A call between the page and the app: the method (event or command) and its arguments (JSON).
 */
public class JsCallReq {

    public String method;
    public String args;

    public JsCallReq(String method, String args) {
        this.method = method;
        this.args = args;
    }

    @Override
    public String toString() {
        return "JsCallReq{method=" + method + ", args=" + args + '}';
    }
}
