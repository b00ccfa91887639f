/*
 * Answers the LibElbeTixEnv web class queries with fixed classes: WebViewWrapper as the engine and
 * TMEAdWebViewProxy as the entry class, whatever int is passed. Neither method returns null.
 */
package cn.zenrevik.tingshu.sv.business.ad.common.proxy.webview;

import com.lordaren.lib_elbetix_core.LibElbeTixEnv;
import com.lordaren.lib_elbetix_webview.engine.webview.WebViewWrapper;

import org.jetbrains.annotations.NotNull;

public final class TMEWebViewClassProvider implements LibElbeTixEnv.IWebClassProvider {
    /**
     * 获取WebView内核
     *
     * @param i 暂未使用
     * @return class 不可传null
     */
    @NotNull
    @Override
    public Class<? extends Object> getWebEngineClass(int i) {
        return WebViewWrapper.class;
    }

    /**
     * 获取Web上下文代理类
     *
     * @param i 暂未使用
     * @return class 不可传null
     */
    @NotNull
    @Override
    public Class<? extends Object> getElbeTixEntryClass(int i) {
        return TMEAdWebViewProxy.class;
    }

}
