/*
 * Maps the group name "business_upgrade" to its IRouteGroup class inside the map the caller
 * passes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_upgrade` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        if (routes == null) {
            return
        }
        // Any earlier value for this key is overwritten.
        routes["business_upgrade"] = `ARouter$$Group$$business_upgrade`::class.java
    }
}
