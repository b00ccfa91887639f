/*
 * Adds one PROVIDER route, FeedbackService under "/feedback/service" in group "feedback", to the
 * caller's map, replacing any entry already under that key. A null map is ignored.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import app.feedback.FeedbackService

public class `ARouter$$Group$$feedback` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/feedback/service", RouteMeta.build(RouteType.PROVIDER, FeedbackService::class.java, "/feedback/service", "feedback", null, -1, -2147483648))
    }
}
