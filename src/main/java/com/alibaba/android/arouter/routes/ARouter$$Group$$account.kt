/*
 * Registers the account group's one route, /account/service, as a provider backed by
 * AccountServiceImpl in the map handed to loadInto.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.login.service.AccountServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$account` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    // A null atlas skips the block, so nothing is registered.
    atlas?.apply {
      put("/account/service", RouteMeta.build(RouteType.PROVIDER, AccountServiceImpl::class.java, "/account/service", "account", null, -1, Int.MIN_VALUE))
    }
  }
}
