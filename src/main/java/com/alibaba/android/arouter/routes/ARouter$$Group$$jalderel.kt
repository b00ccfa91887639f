/*
 * Adds one provider route, JalderelServiceImpl, under the key /jalderel/service, the same string
 * as its path; a null map adds nothing.
 */
package com.alibaba.android.arouter.routes

import brilarex.JalderelServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The route group "jalderel" that ARouter$$Root$$lib_jalderel names: the jalderel service.
 */
class `ARouter$$Group$$jalderel` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        // Assigning by key replaces any route already stored under it.
        atlas["/jalderel/service"] = RouteMeta.build(RouteType.PROVIDER, JalderelServiceImpl::class.java,
            "/jalderel/service", "jalderel", null, -1, Int.MIN_VALUE)
    }
}
