/*
 * Puts two provider routes into the base group: /base/service mapped to BaseServiceImpl and
 * /base/thread/service mapped to ThreadServiceImpl, which is imported from a different package.
 */
package com.alibaba.android.arouter.routes

import app.appbusiness.services.ThreadServiceImpl
import cn.zenrevik.tingshu.lite.arouter.provider.BaseServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$base` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    atlas?.apply {
      put("/base/service", RouteMeta.build(RouteType.PROVIDER, BaseServiceImpl::class.java, "/base/service", "base", null, -1, Int.MIN_VALUE))
      // Both keys share the /base prefix, which matches the base group argument.
      put("/base/thread/service", RouteMeta.build(RouteType.PROVIDER, ThreadServiceImpl::class.java, "/base/thread/service", "base", null, -1, Int.MIN_VALUE))
    }
  }
}
