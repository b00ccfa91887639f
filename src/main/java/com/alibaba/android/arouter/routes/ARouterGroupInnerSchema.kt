/*
 * Adds the one route of the innerSchema group to the map ARouter passes in: a provider served by
 * InnerSchemaServiceImpl, filed under its own path.
 */
package com.alibaba.android.arouter.routes

import app.scheme2.InnerSchemaServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/** The route group "innerSchema" that ARouter$$Root$$business_scheme names: the inner link service. */
public class `ARouter$$Group$$innerSchema` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // A null map leaves nothing to fill, so the call returns without registering.
        if (atlas == null) return
        atlas.put("/innerSchema/service", RouteMeta.build(RouteType.PROVIDER, InnerSchemaServiceImpl::class.java, "/innerSchema/service", "innerSchema", null, -1, -2147483648))
    }
}
