/*
 * Registers one route, the business_root group's root fragment, into the caller's
 * path-to-RouteMeta map. A null map leaves nothing registered, and an entry already under the same
 * key is replaced.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.root.RootFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_root` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_root/root/fragment", RouteMeta.build(RouteType.FRAGMENT, RootFragment::class.java, "/business_root/root/fragment", "business_root", null, -1, -2147483648))
    }
}
