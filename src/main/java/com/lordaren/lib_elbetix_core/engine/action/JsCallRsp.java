package com.lordaren.lib_elbetix_core.engine.action;

/**
 * The answer to a page call: the page callback to run and its parameters (JSON).
 */
public class JsCallRsp {

    public String callback;
    public String params;
}
