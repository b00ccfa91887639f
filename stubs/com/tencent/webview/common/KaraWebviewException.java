// Stand-in for the web view SDK's error type (com.tencent.webview.common): written from this
// project's callers; not the vendor's code. Thrown for a web view of neither known kernel.
package com.tencent.webview.common;

public class KaraWebviewException extends RuntimeException {

    public KaraWebviewException(String message) {
        super(message);
    }
}
