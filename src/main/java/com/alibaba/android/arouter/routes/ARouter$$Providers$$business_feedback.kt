package com.alibaba.android.arouter.routes

import app.feedback.FeedbackService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup

/**
 * The business_feedback module's services by interface (its root names the "feedback" group):
 * the feedback service, which the debug page asks for by IFeedBackService.
 */
class `ARouter$$Providers$$business_feedback` : IProviderGroup {
    override fun loadInto(providers: MutableMap<String, RouteMeta>?) {
        if (providers == null) return
        run {
            val key = "com.lordaren.modular.component.service.feedback.IFeedBackService"
            val meta: RouteMeta
            meta = RouteMeta.build( RouteType.PROVIDER,
                FeedbackService::class.java,
                "/feedback/service",
                "feedback",
                null,
                -1,
                Int.MIN_VALUE)
            providers[key] = meta
        }
    }
}
