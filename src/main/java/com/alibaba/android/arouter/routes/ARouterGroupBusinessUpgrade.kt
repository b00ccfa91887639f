/*
 * Registers the business_upgrade group's only route, a PROVIDER for UpgradeServiceImpl, into the
 * caller's map. The key matches the RouteMeta's own path, and a null map returns with nothing
 * added.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.upgrade.UpgradeServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_upgrade` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_upgrade/upgrade/service", RouteMeta.build(RouteType.PROVIDER, UpgradeServiceImpl::class.java, "/business_upgrade/upgrade/service", "business_upgrade", null, -1, -2147483648))
    }
}
