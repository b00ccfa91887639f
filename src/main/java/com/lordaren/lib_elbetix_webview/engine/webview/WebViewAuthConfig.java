/*
 * Authorization config that only stores the Context it is built with and inherits everything else
 * from AuthorizeConfig.
 */
package com.lordaren.lib_elbetix_webview.engine.webview;

import android.content.Context;

import com.tencent.webview.common.plugin.config.AuthorizeConfig;

public class WebViewAuthConfig extends AuthorizeConfig {

    private Context mContext;

    public WebViewAuthConfig(Context context) {
        mContext = context;
    }

}
