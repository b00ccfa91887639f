/*
 * Writes the "report" and "basic" group names into the caller's map, each pointing at its
 * IRouteGroup class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_report` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // A null map returns before either write.
        if (routes == null) {
            return
        }
        routes["report"] = `ARouter$$Group$$report`::class.java
        routes["basic"] = `ARouter$$Group$$basic`::class.java
    }
}
