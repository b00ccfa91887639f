/*
 * Registers eleven activity routes for the business_debug group, one for each debug or demo screen
 * imported above. Each put uses the route path as both map key and RouteMeta path,
 * RouteType.ACTIVITY, a null parameter map, priority -1 and extra Int.MIN_VALUE, so the entries
 * differ only in path and target class. Because every key is distinct, the order of the puts does
 * not change the resulting map.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.debug.DebugActivity
import cn.zenrevik.tingshu.sv.business.debug.common.downloader.DemoDownLoaderActivity
import cn.zenrevik.tingshu.sv.business.debug.component.comment.DemoCommentActivity
import cn.zenrevik.tingshu.sv.business.debug.component.login.DemoLoginActivity
import cn.zenrevik.tingshu.sv.business.debug.component.movie.DemoMovieActivity
import cn.zenrevik.tingshu.sv.business.debug.component.privacy.DemoPrivacyActivity
import cn.zenrevik.tingshu.sv.business.debug.component.schema.DemoSchemaActivity
import cn.zenrevik.tingshu.sv.business.debug.component.share.DemoShareActivity
import cn.zenrevik.tingshu.sv.business.debug.component.upgrade.DemoUpgradeActivity
import cn.zenrevik.tingshu.sv.business.debug.component.elbetix.DemoElbeTixActivity
import cn.zenrevik.tingshu.sv.business.debug.component.webview.DemoWebViewActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$business_debug` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    // With a null atlas the safe call skips all eleven puts, so none of the debug screens are
    // registered.
    atlas?.apply {
      put("/business_debug/comment", RouteMeta.build(RouteType.ACTIVITY, DemoCommentActivity::class.java, "/business_debug/comment", "business_debug", null, -1, Int.MIN_VALUE))
      // Maps to DebugActivity, the only target here without the Demo prefix.
      put("/business_debug/debug", RouteMeta.build(RouteType.ACTIVITY, DebugActivity::class.java, "/business_debug/debug", "business_debug", null, -1, Int.MIN_VALUE))
      // The last path segment, downloader, differs from the class's package path
      // common/downloader; the route path does not follow the package layout.
      put("/business_debug/downloader", RouteMeta.build(RouteType.ACTIVITY, DemoDownLoaderActivity::class.java, "/business_debug/downloader", "business_debug", null, -1, Int.MIN_VALUE))
      put("/business_debug/login", RouteMeta.build(RouteType.ACTIVITY, DemoLoginActivity::class.java, "/business_debug/login", "business_debug", null, -1, Int.MIN_VALUE))
      put("/business_debug/movie", RouteMeta.build(RouteType.ACTIVITY, DemoMovieActivity::class.java, "/business_debug/movie", "business_debug", null, -1, Int.MIN_VALUE))
      put("/business_debug/privacy", RouteMeta.build(RouteType.ACTIVITY, DemoPrivacyActivity::class.java, "/business_debug/privacy", "business_debug", null, -1, Int.MIN_VALUE))
      put("/business_debug/schema", RouteMeta.build(RouteType.ACTIVITY, DemoSchemaActivity::class.java, "/business_debug/schema", "business_debug", null, -1, Int.MIN_VALUE))
      put("/business_debug/share", RouteMeta.build(RouteType.ACTIVITY, DemoShareActivity::class.java, "/business_debug/share", "business_debug", null, -1, Int.MIN_VALUE))
      put("/business_debug/upgrade", RouteMeta.build(RouteType.ACTIVITY, DemoUpgradeActivity::class.java, "/business_debug/upgrade", "business_debug", null, -1, Int.MIN_VALUE))
      // A new demo screen needs one more put here, with a path under /business_debug, so that its
      // key stays in this group.
      put("/business_debug/elbetix", RouteMeta.build(RouteType.ACTIVITY, DemoElbeTixActivity::class.java, "/business_debug/elbetix", "business_debug", null, -1, Int.MIN_VALUE))
      put("/business_debug/webview", RouteMeta.build(RouteType.ACTIVITY, DemoWebViewActivity::class.java, "/business_debug/webview", "business_debug", null, -1, Int.MIN_VALUE))
    }
  }
}
