/*
 * Registers the "business_system_settings" group class in the caller's route map under that exact
 * key.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_system_settings` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // A null map is ignored; nothing is thrown or written.
        if (routes == null) {
            return
        }
        routes["business_system_settings"] = `ARouter$$Group$$business_system_settings`::class.java
    }
}
