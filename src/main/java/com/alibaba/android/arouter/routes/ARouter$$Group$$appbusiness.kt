/*
 * Adds the appbusiness group's single provider route, /appbusiness/service, backed by
 * BusinessAppService, to the supplied atlas.
 */
package com.alibaba.android.arouter.routes

import app.appbusiness.services.BusinessAppService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$appbusiness` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    atlas?.apply {
      // The same path string is both the map key and the RouteMeta path, and the group appbusiness
      // matches its first segment.
      put("/appbusiness/service", RouteMeta.build(RouteType.PROVIDER, BusinessAppService::class.java, "/appbusiness/service", "appbusiness", null, -1, Int.MIN_VALUE))
    }
  }
}
