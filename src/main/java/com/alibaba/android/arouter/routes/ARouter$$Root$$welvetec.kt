/*
 * Registers the "task" and "welvetec" groups in the caller's map, each keyed by name to its
 * IRouteGroup class.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$welvetec` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // With a null map, neither key is written.
        if (routes == null) {
            return
        }
        routes["task"] = `ARouter$$Group$$task`::class.java
        routes["welvetec"] = `ARouter$$Group$$welvetec`::class.java
    }
}
