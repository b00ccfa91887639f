/*
 * Registers the component group's single PROVIDER route, PopServiceImpl under
 * "/component/pop/pop_service", into the caller's map. The group is "component", and a null map is
 * skipped.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.component.pop.PopServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$component` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/component/pop/pop_service", RouteMeta.build(RouteType.PROVIDER, PopServiceImpl::class.java, "/component/pop/pop_service", "component", null, -1, -2147483648))
    }
}
