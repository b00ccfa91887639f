/*
 * Adds one PROVIDER route to the caller's path-keyed map: ExposureService2 under
 * "/exposure/service" in group "exposure". A null map ends the call with nothing registered.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import exposure.ExposureService2

public class `ARouter$$Group$$exposure` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/exposure/service", RouteMeta.build(RouteType.PROVIDER, ExposureService2::class.java, "/exposure/service", "exposure", null, -1, -2147483648))
    }
}
