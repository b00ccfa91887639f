/*
 * Adds the "business_movie" group class to the caller's map, keyed by that same group name.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_movie` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        if (routes == null) {
            return
        }
        // Calling this twice only overwrites the same entry.
        routes["business_movie"] = `ARouter$$Group$$business_movie`::class.java
    }
}
