/*
 * Adds one entry, "business_share", to the caller's group map, pointing at that group's
 * IRouteGroup class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_share` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // Null input is ignored without error.
        if (routes == null) {
            return
        }
        routes["business_share"] = `ARouter$$Group$$business_share`::class.java
    }
}
