/*
 * Fills the business_ad group with six routes of three types: three fragments, one provider and
 * two activities. The fragment classes come from movie and novel packages, the activities from
 * debug and splash packages, and the provider from a separate ad package. Every entry passes a
 * null parameter map, so no parameter types are declared for these destinations.
 */
package com.alibaba.android.arouter.routes

import ad.AdServiceImpl
import cn.zenrevik.tingshu.sv.business.ad.debug.AdSettingActivity
import cn.zenrevik.tingshu.sv.business.ad.movie.ui.MovieDetailAdFragment
import cn.zenrevik.tingshu.sv.business.ad.novel.fragments.NovelAdReaderInsertFragment
import cn.zenrevik.tingshu.sv.business.ad.novel.fragments.NovelAdReaderLockFragment
import cn.zenrevik.tingshu.sv.business.ad.splash.SplashAdTransitionActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$business_ad` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    atlas?.apply {
      put("/business_ad/movie", RouteMeta.build(RouteType.FRAGMENT, MovieDetailAdFragment::class.java, "/business_ad/movie", "business_ad", null, -1, Int.MIN_VALUE))
      // The two novel reader fragments share the /business_ad/novel/ prefix but stay in the
      // business_ad group, because the group comes from the explicit argument rather than from the
      // depth of the path.
      put("/business_ad/novel/reader_insert", RouteMeta.build(RouteType.FRAGMENT, NovelAdReaderInsertFragment::class.java, "/business_ad/novel/reader_insert", "business_ad", null, -1, Int.MIN_VALUE))
      put("/business_ad/novel/reader_lock", RouteMeta.build(RouteType.FRAGMENT, NovelAdReaderLockFragment::class.java, "/business_ad/novel/reader_lock", "business_ad", null, -1, Int.MIN_VALUE))
      put("/business_ad/service", RouteMeta.build(RouteType.PROVIDER, AdServiceImpl::class.java, "/business_ad/service", "business_ad", null, -1, Int.MIN_VALUE))
      put("/business_ad/setting", RouteMeta.build(RouteType.ACTIVITY, AdSettingActivity::class.java, "/business_ad/setting", "business_ad", null, -1, Int.MIN_VALUE))
      put("/business_ad/splash/activity", RouteMeta.build(RouteType.ACTIVITY, SplashAdTransitionActivity::class.java, "/business_ad/splash/activity", "business_ad", null, -1, Int.MIN_VALUE))
    }
  }
}
