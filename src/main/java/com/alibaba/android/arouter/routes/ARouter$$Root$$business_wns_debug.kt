/*
 * Adds the "business_wns_debug" group to the caller's route map, mapping the name to its
 * IRouteGroup class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_wns_debug` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // A null map exits before any write.
        if (routes == null) {
            return
        }
        routes["business_wns_debug"] = `ARouter$$Group$$business_wns_debug`::class.java
    }
}
