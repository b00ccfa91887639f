/*
 * Registers two IRouteGroup classes in the caller's map under the group names "evvivo" and
 * "evvivoModule".
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_evvivo` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // A null map makes this a no-op instead of a failure.
        if (routes == null) {
            return
        }
        routes["evvivo"] = `ARouter$$Group$$evvivo`::class.java
        routes["evvivoModule"] = `ARouter$$Group$$evvivoModule`::class.java
    }
}
