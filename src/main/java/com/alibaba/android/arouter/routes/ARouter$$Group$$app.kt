/*
 * Fills the app group with three routes of three different types: a provider (AppServiceImpl), an
 * activity (MainActivity) and a fragment (SplashFragment). Each key equals the path passed to
 * RouteMeta.build, and the group string app matches the first path segment.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.lite.MainActivity
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
import cn.zenrevik.tingshu.lite.splash.SplashFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$app` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    // With a null atlas the safe call skips all three puts.
    atlas?.apply {
      put("/app/component_service", RouteMeta.build(RouteType.PROVIDER, AppServiceImpl::class.java, "/app/component_service", "app", null, -1, Int.MIN_VALUE))
      put("/app/main/activity", RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/app/main/activity", "app", null, -1, Int.MIN_VALUE))
      put("/app/splash/fragment", RouteMeta.build(RouteType.FRAGMENT, SplashFragment::class.java, "/app/splash/fragment", "app", null, -1, Int.MIN_VALUE))
    }
  }
}
