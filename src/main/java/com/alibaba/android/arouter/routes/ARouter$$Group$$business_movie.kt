/*
 * Registers four routes for the business_movie group: the list container as both an activity and a
 * fragment, a recommend fragment, and MovieServiceImpl as a provider. The container activity and
 * the container fragment share the /business_movie/container/ prefix and differ only in their last
 * segment.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.movie.MovieServiceImpl
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerActivity
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerFragment
import cn.zenrevik.tingshu.sv.business.movie.scene.recommend.MovieListRecommendFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

class `ARouter$$Group$$business_movie` : IRouteGroup {
  override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    atlas?.apply {
      // The two container entries use distinct keys, so the fragment put does not replace the
      // activity one; reusing a key would keep only the later put.
      put("/business_movie/container/activity", RouteMeta.build(RouteType.ACTIVITY, MovieListContainerActivity::class.java, "/business_movie/container/activity", "business_movie", null, -1, Int.MIN_VALUE))
      put("/business_movie/container/fragment", RouteMeta.build(RouteType.FRAGMENT, MovieListContainerFragment::class.java, "/business_movie/container/fragment", "business_movie", null, -1, Int.MIN_VALUE))
      put("/business_movie/recommend/fragment", RouteMeta.build(RouteType.FRAGMENT, MovieListRecommendFragment::class.java, "/business_movie/recommend/fragment", "business_movie", null, -1, Int.MIN_VALUE))
      put("/business_movie/service", RouteMeta.build(RouteType.PROVIDER, MovieServiceImpl::class.java, "/business_movie/service", "business_movie", null, -1, Int.MIN_VALUE))
    }
  }
}
