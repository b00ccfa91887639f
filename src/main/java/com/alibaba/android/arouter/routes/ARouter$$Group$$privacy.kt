/*
 * Registers one provider, PrivacyServiceImpl, in the map it is given, keyed by the same path
 * string it is built with.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.lordaren.modular.component.privacy.provider.PrivacyServiceImpl

/**
 * The "privacy" group that ARouter$$Root$$librarycoreprivacy names: the privacy service at its path.
 */
class `ARouter$$Group$$privacy` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    // A null map is skipped by ?., and put replaces any entry already under the key.
    atlas?.put("/privacy/service", RouteMeta.build(RouteType.PROVIDER, PrivacyServiceImpl::class.java, "/privacy/service", "privacy", null, -1, Int.MIN_VALUE))
  }
}
