// Stand-in for the web view SDK's page authorization config (com.tencent.webview.common.plugin
// .config): written from this project's callers; not the vendor's code. It keeps the config class
// the app registers; with no SDK plugin here that checks page rights, nothing reads it.
package com.tencent.webview.common.plugin.config;

public class AuthorizeConfig {

    private static volatile Class<? extends AuthorizeConfig> configClass;

    public static void setClass(Class<? extends AuthorizeConfig> value) {
        configClass = value;
    }
}
