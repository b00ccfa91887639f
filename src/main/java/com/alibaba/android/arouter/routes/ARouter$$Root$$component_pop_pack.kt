/*
 * Registers a single group keyed "component" in the caller's map, pointing to its IRouteGroup
 * class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$component_pop_pack` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // A null map is a no-op.
        if (routes == null) {
            return
        }
        routes["component"] = `ARouter$$Group$$component`::class.java
    }
}
