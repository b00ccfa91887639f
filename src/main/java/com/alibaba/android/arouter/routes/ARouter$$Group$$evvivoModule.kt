package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.evvivo.EvvivoContainerActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The route group "evvivoModule" that ARouter$$Root$$business_evvivo names: the evvivo page
 * container activity, which takes the page's "jumpUrl" (a string: type code 8). The group's two
 * fragments (/evvivoModule/evvivo/half/fragment, /evvivoModule/maintab/fragment) are not in the
 * build yet.
 */
public class `ARouter$$Group$$evvivoModule` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/evvivoModule/container", RouteMeta.build(RouteType.ACTIVITY, EvvivoContainerActivity::class.java, "/evvivoModule/container", "evvivoModule", mutableMapOf("jumpUrl" to 8), -1, -2147483648))
    }
}
