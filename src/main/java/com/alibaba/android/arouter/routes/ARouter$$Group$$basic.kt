/*
 * Registers one provider route, /basic/ostar_service, pointing at OStarServiceImpl in the basic
 * group.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.report.ostar.OStarServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$basic` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    atlas?.apply {
      // The key and the RouteMeta path are the same string; priority -1 and extra Int.MIN_VALUE
      // match every entry in this document.
      put("/basic/ostar_service", RouteMeta.build(RouteType.PROVIDER, OStarServiceImpl::class.java, "/basic/ostar_service", "basic", null, -1, Int.MIN_VALUE))
    }
  }
}
