/*
 * Registers two welvetec routes: HangingCornerServiceImpl as a provider and MoneyFragment as the
 * fragment behind /welvetec/main.
 */
package com.alibaba.android.arouter.routes

import welvetec.providers.HangingCornerServiceImpl
import cn.zenrevik.tingshu.sv.business.money.MoneyFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$welvetec` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    // Both entries use the group argument welvetec, even though MoneyFragment's package lies under
    // the money business package, outside welvetec.
    atlas?.apply {
      put("/welvetec/hanging_corner/service", RouteMeta.build(RouteType.PROVIDER, HangingCornerServiceImpl::class.java, "/welvetec/hanging_corner/service", "welvetec", null, -1, Int.MIN_VALUE))
      // This key has no type suffix, so callers must request exactly /welvetec/main.
      put("/welvetec/main", RouteMeta.build(RouteType.FRAGMENT, MoneyFragment::class.java, "/welvetec/main", "welvetec", null, -1, Int.MIN_VALUE))
    }
  }
}
