package com.alibaba.android.arouter.routes

import app.task.story.StoryMoneyTaskImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import noveltask.NovelMoneyTaskServiceImpl

/**
 * Route group "task", which the welvetec module's root table names: the novel and story reading
 * money tasks (the two paths of its providers table).
 */
public class `ARouter$$Group$$task` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/task/novel/service", RouteMeta.build(RouteType.PROVIDER, NovelMoneyTaskServiceImpl::class.java, "/task/novel/service", "task", null, -1, -2147483648))
        atlas.put("/task/story/service", RouteMeta.build(RouteType.PROVIDER, StoryMoneyTaskImpl::class.java, "/task/story/service", "task", null, -1, -2147483648))
    }
}
