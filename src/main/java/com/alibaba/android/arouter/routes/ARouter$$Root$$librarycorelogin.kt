/*
 * Maps the "login" group name to its IRouteGroup class in the caller's non-null map.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

open class `ARouter$$Root$$librarycorelogin` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["login"] = `ARouter$$Group$$login`::class.java
    }
}
