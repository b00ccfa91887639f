package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import webview.WebViewServiceImpl
import com.lordaren.modular.component.webview.ui.WebViewContainerActivity
import com.lordaren.modular.component.webview.ui.WebViewHorizontalContainerActivity

/**
 * The route group "webview" that ARouter$$Root$$librarycorewebview names: the web view service and the web view container pages.
 */
class `ARouter$$Group$$webview` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas["/webview/service"] = RouteMeta.build(RouteType.PROVIDER, WebViewServiceImpl::class.java,
            "/webview/service", "webview", null, -1, Int.MIN_VALUE)
        atlas["/webview/openPage"] = RouteMeta.build(RouteType.ACTIVITY, WebViewContainerActivity::class.java,
            "/webview/openpage", "webview", null, -1, Int.MIN_VALUE)
        atlas["/webview/openHorizontalPage"] = RouteMeta.build(RouteType.ACTIVITY, WebViewHorizontalContainerActivity::class.java,
            "/webview/openhorizontalpage", "webview", null, -1, Int.MIN_VALUE)
    }
}
