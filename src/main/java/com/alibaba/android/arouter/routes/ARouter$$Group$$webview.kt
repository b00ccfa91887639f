package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import webview.WebViewServiceImpl

/**
 * The route group "webview" that ARouter$$Root$$librarycorewebview names: the web view service.
 */
class `ARouter$$Group$$webview` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas["/webview/service"] = RouteMeta.build(RouteType.PROVIDER, WebViewServiceImpl::class.java,
            "/webview/service", "webview", null, -1, Int.MIN_VALUE)
    }
}
