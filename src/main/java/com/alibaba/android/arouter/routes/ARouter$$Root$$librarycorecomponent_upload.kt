/*
 * Registers three groups, "photo", "town_upload" and "upload", each mapped to its IRouteGroup
 * class in the caller's map.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

open class `ARouter$$Root$$librarycorecomponent_upload` : IRouteRoot {
    /**
     * The map type is non-null, so no null guard precedes the writes.
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["photo"] = `ARouter$$Group$$photo`::class.java
        routes["town_upload"] = `ARouter$$Group$$town_upload`::class.java
        routes["upload"] = `ARouter$$Group$$upload`::class.java
    }
}
