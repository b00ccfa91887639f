/*
 * Registers the three business_user routes into the caller's path-keyed map. Keys are matched as
 * whole strings, so "/business_user/mine" and the longer paths beneath it are separate entries.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.user.UserBindAccountFragment
import cn.zenrevik.tingshu.sv.business.user.UserMineFragment
import cn.zenrevik.tingshu.sv.business.user.ui.UserSubContainActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_user` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_user/mine", RouteMeta.build(RouteType.FRAGMENT, UserMineFragment::class.java, "/business_user/mine", "business_user", null, -1, -2147483648))
        // This is the only route in the group with a non-null parameter map: it records
        // "checkAsync" with the value 0, while the other two routes pass null.
        atlas.put("/business_user/mine/account_list", RouteMeta.build(RouteType.ACTIVITY, UserSubContainActivity::class.java, "/business_user/mine/account_list", "business_user", mutableMapOf("checkAsync" to 0), -1, -2147483648))
        atlas.put("/business_user/mine/account_list/fragment", RouteMeta.build(RouteType.FRAGMENT, UserBindAccountFragment::class.java, "/business_user/mine/account_list/fragment", "business_user", null, -1, -2147483648))
    }
}
