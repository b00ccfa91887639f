/*
 * Puts one PROVIDER route for ShareServiceImpl into the caller's path-keyed map. The key, the path
 * stored inside the RouteMeta and the group name "business_share" all agree, and a null map is
 * ignored.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.share.ShareServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_share` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_share/share/service", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl::class.java, "/business_share/share/service", "business_share", null, -1, -2147483648))
    }
}
