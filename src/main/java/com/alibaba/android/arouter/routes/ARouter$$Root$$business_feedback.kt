/*
 * Maps the group name "feedback" to its IRouteGroup class in the map the caller passes in.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_feedback` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        if (routes == null) {
            return
        }
        // An existing "feedback" entry in the map is replaced.
        routes["feedback"] = `ARouter$$Group$$feedback`::class.java
    }
}
