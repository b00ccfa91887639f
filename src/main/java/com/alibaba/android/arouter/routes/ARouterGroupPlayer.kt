package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.component.player.service.SvMediaServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Route group "player", which the component_player_pack module's root table names: the short video
 * player service, the one path of the group.
 */
public class `ARouter$$Group$$player` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/player/sv_service", RouteMeta.build(RouteType.PROVIDER, SvMediaServiceImpl::class.java, "/player/sv_service", "player", null, -1, -2147483648))
    }
}
