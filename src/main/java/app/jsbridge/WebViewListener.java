/*
 * Contract between the JS bridge and a web view. It covers JS handlers keyed by method name,
 * events sent with optional data and a boolean result, plugin views added and removed by instance,
 * and three host lifecycle callbacks.
 */
package app.jsbridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.tencent.kuikly.core.base.DeclarativeBaseView;

// 由 WebView 实现：注册 JS 方法处理函数、派发事件、注册和反注册插件
public interface WebViewListener {

    // 注册 JS 方法处理函数
    void addJsHandler(@NotNull String method, @NotNull Function1<Object,Unit> func);

    // 派发 JS 事件消息
    boolean dispatchEvent(@NotNull String event, @Nullable Object data);

    // 注册插件
    void registerPlugin(@NotNull DeclarativeBaseView<?, ?> plugin);

    // 反注册插件
    void unregisterPlugin(@NotNull DeclarativeBaseView<?, ?> plugin);

    /**
     * The lifecycle hooks take no arguments, and the interface sets no order among them.
     */
    void onDestroy();

    void onPause();

    void onResume();
}
