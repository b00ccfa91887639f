package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import report.ReportServiceImpl

/**
 * Route group "report", which the business_report module's root table names: the report
 * service, the one path of the group.
 */
public class `ARouter$$Group$$report` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>?) {
        if (atlas == null) return
        atlas.put("/report/service", RouteMeta.build(RouteType.PROVIDER, ReportServiceImpl::class.java, "/report/service", "report", null, -1, -2147483648))
    }
}
