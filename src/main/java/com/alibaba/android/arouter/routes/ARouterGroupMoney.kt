package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Route group "money", which the business_root module's root table names: the money bottom bar
 * service, the one path of the group.
 */
public class `ARouter$$Group$$money` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/money/bottom_bar/service", RouteMeta.build(RouteType.PROVIDER, MoneyBottomBarServiceImpl::class.java, "/money/bottom_bar/service", "money", null, -1, -2147483648))
    }
}
