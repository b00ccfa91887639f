/*
 * Registers the business_story group's four routes into a caller-supplied map keyed by path: a
 * home fragment, a reader activity and fragment pair, and a provider. Each RouteMeta repeats its
 * key as its path and carries "business_story" as its group. An entry can therefore be found
 * either by its map key or by reading its fields. Nothing is read back, so repeat calls only
 * overwrite the same four keys.
 */
package com.alibaba.android.arouter.routes

import cn.zenrevik.tingshu.sv.business.story.StoryServiceImpl
import cn.zenrevik.tingshu.sv.business.story.page.home.EvriVexFragment
import cn.zenrevik.tingshu.sv.business.story.page.reader.StoryReaderActivity
import cn.zenrevik.tingshu.sv.business.story.page.reader.StoryReaderFragment
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

public class `ARouter$$Group$$business_story` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/business_story/home/fragment", RouteMeta.build(RouteType.FRAGMENT, EvriVexFragment::class.java, "/business_story/home/fragment", "business_story", null, -1, -2147483648))
        atlas.put("/business_story/reader/activity", RouteMeta.build(RouteType.ACTIVITY, StoryReaderActivity::class.java, "/business_story/reader/activity", "business_story", null, -1, -2147483648))
        atlas.put("/business_story/reader/fragment", RouteMeta.build(RouteType.FRAGMENT, StoryReaderFragment::class.java, "/business_story/reader/fragment", "business_story", null, -1, -2147483648))
        atlas.put("/business_story/service", RouteMeta.build(RouteType.PROVIDER, StoryServiceImpl::class.java, "/business_story/service", "business_story", null, -1, -2147483648))
    }
}
