/*
 * Maps the "player" group name to its IRouteGroup class in the caller's route map.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

class `ARouter$$Root$$component_player_pack` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String?, Class<out IRouteGroup?>?>?) {
        // Returns without writing when the map is null.
        if (routes == null) {
            return
        }
        routes["player"] = `ARouter$$Group$$player`::class.java
    }
}
