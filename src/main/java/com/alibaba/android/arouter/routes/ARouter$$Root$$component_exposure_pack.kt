/*
 * Registers the group name "exposure" with its IRouteGroup class in the map the caller passes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$component_exposure_pack` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // Null input leaves nothing registered.
        if (routes == null) {
            return
        }
        routes["exposure"] = `ARouter$$Group$$exposure`::class.java
    }
}
