/*
 * Registers one ACTIVITY route for ServerSetting. Its map key keeps the camel-case "wnsDebugAct"
 * while the RouteMeta stores the lower-case path, so a lookup by key needs the exact camel-case
 * spelling.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.wns.debug.ServerSetting
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_wns_debug` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_wns_debug/wnsDebugAct", RouteMeta.build(RouteType.ACTIVITY, ServerSetting::class.java, "/business_wns_debug/wnsdebugact", "business_wns_debug", null, -1, -2147483648))
    }
}
