package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import evvivo.service.EvvivoServiceImpl

public class `ARouter$$Group$$evvivo` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        // "/evvivo/service" resolves to EvvivoServiceImpl. The group string "evvivo" equals the
        // path's first segment.
        atlas.put("/evvivo/service", RouteMeta.build(RouteType.PROVIDER, EvvivoServiceImpl::class.java, "/evvivo/service", "evvivo", null, -1, -2147483648))
    }
}
