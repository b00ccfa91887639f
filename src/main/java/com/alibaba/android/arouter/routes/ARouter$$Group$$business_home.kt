/*
 * Registers the business_home group's one route, a fragment route /business_home/home/fragment
 * whose destination is HomeFragment.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.home.HomeFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$business_home` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    atlas?.apply {
      // The type is FRAGMENT, so the meta carries a fragment class, not an activity.
      put("/business_home/home/fragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragment::class.java, "/business_home/home/fragment", "business_home", null, -1, Int.MIN_VALUE))
    }
  }
}
