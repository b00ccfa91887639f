/*
 * Registers one IRouteGroup class under the key "business_home" in the caller's route map.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_home` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // Null input returns early, leaving nothing registered.
        if (routes == null) {
            return
        }
        routes["business_home"] = `ARouter$$Group$$business_home`::class.java
    }
}
