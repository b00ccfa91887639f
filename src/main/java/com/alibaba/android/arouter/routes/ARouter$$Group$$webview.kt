/*
 * Registers six routes: the provider WebViewServiceImpl, three activities and two fragments. The
 * map keys keep camel case, like /webview/openPage, while the path each RouteMeta is built with is
 * lowercase, like /webview/openpage, so a lookup in this map must use the camel-case key. The
 * plain and horizontal pages each come as both an activity and a fragment.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import webview.WebViewServiceImpl
import com.lordaren.modular.component.webview.ui.KaraHorizontalWebView
import com.lordaren.modular.component.webview.ui.KaraWebView
import com.lordaren.modular.component.webview.ui.WebViewContainerActivity
import com.lordaren.modular.component.webview.ui.WebViewDebugActivity
import com.lordaren.modular.component.webview.ui.WebViewHorizontalContainerActivity

/**
 * The route group "webview" that ARouter$$Root$$librarycorewebview names: the web view service, the web view container pages, the web page fragments they show and the web view debug page.
 */
class `ARouter$$Group$$webview` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // A null map registers nothing.
        if (atlas == null) return
        // The service is the only entry whose key and path match exactly, since both are already
        // lowercase.
        atlas["/webview/service"] = RouteMeta.build(RouteType.PROVIDER, WebViewServiceImpl::class.java,
            "/webview/service", "webview", null, -1, Int.MIN_VALUE)
        atlas["/webview/openPage"] = RouteMeta.build(RouteType.ACTIVITY, WebViewContainerActivity::class.java,
            "/webview/openpage", "webview", null, -1, Int.MIN_VALUE)
        atlas["/webview/openHorizontalPage"] = RouteMeta.build(RouteType.ACTIVITY, WebViewHorizontalContainerActivity::class.java,
            "/webview/openhorizontalpage", "webview", null, -1, Int.MIN_VALUE)
        // The debug page has an activity route only, with no fragment twin.
        atlas["/webview/openDebugPage"] = RouteMeta.build(RouteType.ACTIVITY, WebViewDebugActivity::class.java,
            "/webview/opendebugpage", "webview", null, -1, Int.MIN_VALUE)
        atlas["/webview/openFragmentPage"] = RouteMeta.build(RouteType.FRAGMENT, KaraWebView::class.java,
            "/webview/openfragmentpage", "webview", null, -1, Int.MIN_VALUE)
        atlas["/webview/openHorizontalFragmentPage"] = RouteMeta.build(RouteType.FRAGMENT, KaraHorizontalWebView::class.java,
            "/webview/openhorizontalfragmentpage", "webview", null, -1, Int.MIN_VALUE)
    }
}
