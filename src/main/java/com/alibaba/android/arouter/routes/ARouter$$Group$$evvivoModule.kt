package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.evvivo.EvvivoContainerActivity
import cn.zenrevik.tingshu.sv.business.evvivo.HalfBottomEvvivoFragment
import cn.zenrevik.tingshu.sv.business.evvivo.MainTabEvvivoFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The route group "evvivoModule" that ARouter$$Root$$business_evvivo names: the evvivo page
 * container activity and the half-screen dialog, which take the page's "jumpUrl" (a string: type
 * code 8), and the home tab's evvivo page, which reads its arguments itself.
 */
public class `ARouter$$Group$$evvivoModule` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/evvivoModule/evvivo/half/fragment", RouteMeta.build(RouteType.FRAGMENT, HalfBottomEvvivoFragment::class.java, "/evvivoModule/evvivo/half/fragment", "evvivoModule", mutableMapOf("jumpUrl" to 8), -1, -2147483648))
        atlas.put("/evvivoModule/maintab/fragment", RouteMeta.build(RouteType.FRAGMENT, MainTabEvvivoFragment::class.java, "/evvivoModule/maintab/fragment", "evvivoModule", null, -1, -2147483648))
        atlas.put("/evvivoModule/container", RouteMeta.build(RouteType.ACTIVITY, EvvivoContainerActivity::class.java, "/evvivoModule/container", "evvivoModule", mutableMapOf("jumpUrl" to 8), -1, -2147483648))
    }
}
