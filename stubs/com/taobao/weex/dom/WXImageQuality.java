// Stand-in for the Weex SDK's WXImageQuality (com.taobao.weex, not served by Maven Central):
// written from this project's callers; not the SDK's code.
package com.taobao.weex.dom;

/** The quality an image component asks of the image adapter; the project names no quality. */
public enum WXImageQuality {
}
