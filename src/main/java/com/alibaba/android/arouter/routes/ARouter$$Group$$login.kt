/*
 * Registers the single provider LoginServiceImpl in the group map, its key matching the path it is
 * built with.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import login.LoginServiceImpl

/**
 * The "login" group that ARouter$$Root$$librarycorelogin names: the login service at
 * /login/service.
 */
class `ARouter$$Group$$login` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    // The ?. skips a null map, so nothing is registered then.
    atlas?.apply {
      put("/login/service", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl::class.java, "/login/service", "login", null, -1, Int.MIN_VALUE))
    }
  }
}
