/*
 * Registers the six routes of the business_novel group into a caller-supplied map keyed by path
 * string. Each RouteMeta holds the route kind, the target class, the same path again and the group
 * name. The routes are a debug activity, an activity and fragment pair for detail, another pair
 * for reader, and one provider. loadInto only writes and keeps no state, so a second call
 * overwrites the same six keys with new RouteMeta objects.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.novel.NovelServiceImpl
import cn.zenrevik.tingshu.sv.business.novel.debug.NovelDebugActivity
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailActivity
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.NovelReaderActivity
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.NovelReaderFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_novel` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        // A null map ends the call with nothing registered instead of failing.
        if (atlas == null) return
        atlas.put("/business_novel/debug/activity", RouteMeta.build(RouteType.ACTIVITY, NovelDebugActivity::class.java, "/business_novel/debug/activity", "business_novel", null, -1, -2147483648))
        atlas.put("/business_novel/detail/activity", RouteMeta.build(RouteType.ACTIVITY, NovelDetailActivity::class.java, "/business_novel/detail/activity", "business_novel", null, -1, -2147483648))
        // Detail and reader each get both an ACTIVITY and a FRAGMENT route, and only the last path
        // segment tells the two apart.
        atlas.put("/business_novel/detail/fragment", RouteMeta.build(RouteType.FRAGMENT, NovelDetailFragment::class.java, "/business_novel/detail/fragment", "business_novel", null, -1, -2147483648))
        atlas.put("/business_novel/reader/activity", RouteMeta.build(RouteType.ACTIVITY, NovelReaderActivity::class.java, "/business_novel/reader/activity", "business_novel", null, -1, -2147483648))
        atlas.put("/business_novel/reader/fragment", RouteMeta.build(RouteType.FRAGMENT, NovelReaderFragment::class.java, "/business_novel/reader/fragment", "business_novel", null, -1, -2147483648))
        atlas.put("/business_novel/service", RouteMeta.build(RouteType.PROVIDER, NovelServiceImpl::class.java, "/business_novel/service", "business_novel", null, -1, -2147483648))
    }
}
