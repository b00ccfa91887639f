// Stand-in for the Weex SDK's WXImageStrategy (com.taobao.weex, not served by Maven Central):
// written from this project's callers; not the SDK's code.
package com.taobao.weex.common;

/** Options of one picture load that the SDK passes to the image adapter; the project reads none. */
public class WXImageStrategy {
}
