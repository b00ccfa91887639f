/*
 * Registers two groups from one root, "business_novel" and "business_story", each mapped to its
 * own IRouteGroup class in the caller's map.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$business_novel` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // Null input registers neither group.
        if (routes == null) {
            return
        }
        routes["business_novel"] = `ARouter$$Group$$business_novel`::class.java
        routes["business_story"] = `ARouter$$Group$$business_story`::class.java
    }
}
