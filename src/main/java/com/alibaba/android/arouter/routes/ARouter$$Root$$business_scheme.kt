/*
 * Registers the "innerSchema" and "business_scheme" groups, mapping each name to its IRouteGroup
 * class in the map the caller supplies.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_scheme` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // With a null map neither key is written.
        if (routes == null) {
            return
        }
        routes["innerSchema"] = `ARouter$$Group$$innerSchema`::class.java
        routes["business_scheme"] = `ARouter$$Group$$business_scheme`::class.java
    }
}
