/*
 * Immutable pool and H5 bundle settings, built positionally, so argument order must match these
 * fields.
 */
package com.lordaren.lib_elbetix_webview.pool.data

data class WebViewPoolInitData(
    /**是否启用系统内核*/
    val isEnableSystemWebView: Boolean,
    /**系统内核池大小*/
    val sysWebViewInstancePoolSize: Int,
    /**是否启用x5内核*/
    val isEnableX5WebView: Boolean,
    /**x5内核池大小*/
    val x5InstancePoolSize: Int,
    /**是否启用H5 bundle*/
    val isEnableH5Bundle:Boolean
)
