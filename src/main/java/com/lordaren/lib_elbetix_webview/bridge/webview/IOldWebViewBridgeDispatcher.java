package com.lordaren.lib_elbetix_webview.bridge.webview;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.web2.JsCallback;

import com.lordaren.lib_elbetix_core.contain.IElbeTixBridgeWrapper;

/**
 * Implementations are created through the class's no-argument constructor by reflection, so that
 * constructor must exist and be accessible.
 */
public interface IOldWebViewBridgeDispatcher {
    void destroy();


    /**
     * handle OldView 的 Bridge, 分发处理
     * @param intent 根据具体业务定制 {@link WebBridgeOldWebViewParser}
     * @param jsCallback 回调给 JS
     * @return true 已处理，false表示不处理
     */
    boolean dispatcherBridge(Intent intent, @NonNull JsCallback jsCallback, @NonNull IElbeTixBridgeWrapper mIElbeTixBridgeWrapper);

    /**
     * handle OldView 的 schema, 分发处理
     * @param intent 根据具体业务定制 {@link WebBridgeOldWebViewParser}
     * @param jsCallback 回调给 JS
     * @return true 已处理，false表示不处理
     */
    boolean dispatcherSchema(Intent intent, @NonNull JsCallback jsCallback, @NonNull IElbeTixBridgeWrapper mIElbeTixBridgeWrapper);

}
