/*
 * Registers the "business_user" group class in the caller's map, keyed by group name.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_user` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // Null maps are skipped silently.
        if (routes == null) {
            return
        }
        routes["business_user"] = `ARouter$$Group$$business_user`::class.java
    }
}
