/*
 * Adds the "webview" group class to the caller's map, overwriting any earlier "webview" entry.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

open class `ARouter$$Root$$librarycorewebview` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["webview"] = `ARouter$$Group$$webview`::class.java
    }
}
