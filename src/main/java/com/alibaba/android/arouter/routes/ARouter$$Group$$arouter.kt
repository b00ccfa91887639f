/*
 * Registers the autowired and interceptor services as providers in the arouter group.
 */
package com.alibaba.android.arouter.routes

import router.AutowiredService
import router.InterceptorService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Unlike the other groups in this document, the class is open and loadInto takes a non-null map
 * with non-null keys, so no null-safe call wraps the puts.
 */
open class `ARouter$$Group$$arouter` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String, RouteMeta?>) {
    atlas.apply {
      put("/arouter/service/autowired", RouteMeta.build(RouteType.PROVIDER, AutowiredService::class.java, "/arouter/service/autowired", "arouter", null, -1, Int.MIN_VALUE))
      put("/arouter/service/interceptor", RouteMeta.build(RouteType.PROVIDER, InterceptorService::class.java, "/arouter/service/interceptor", "arouter", null, -1, Int.MIN_VALUE))
    }
  }
}
