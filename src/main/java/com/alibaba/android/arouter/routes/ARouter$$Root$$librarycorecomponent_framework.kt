/*
 * Writes the "config" and "framework" group classes into the caller's map.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

open class `ARouter$$Root$$librarycorecomponent_framework` : IRouteRoot {
    /**
     * A null map is rejected by the non-null parameter type.
     */
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["config"] = `ARouter$$Group$$config`::class.java
        routes["framework"] = `ARouter$$Group$$framework`::class.java
    }
}
