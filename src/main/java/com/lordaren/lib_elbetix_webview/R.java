package com.lordaren.lib_elbetix_webview;

public final class R {
    private R(){};
}
