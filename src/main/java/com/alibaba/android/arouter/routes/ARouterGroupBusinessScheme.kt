/*
 * Adds the business_scheme group's single entry to the caller's map keyed by path: a PROVIDER
 * route to SchemeServiceImpl under "/business_scheme/component_service". A null map makes loadInto
 * return with no effect.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.scheme.provider.SchemeServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_scheme` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_scheme/component_service", RouteMeta.build(RouteType.PROVIDER, SchemeServiceImpl::class.java, "/business_scheme/component_service", "business_scheme", null, -1, -2147483648))
    }
}
