/*
 * Registers the config group's single PROVIDER route for ConfigServiceImpl. loadInto takes a
 * non-null map, so unlike the groups with a nullable parameter it has no early return for null.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import app.config.route.ConfigServiceImpl

open class `ARouter$$Group$$config` : IRouteGroup {

	override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
		atlas["/config/service"] = RouteMeta.build(
				RouteType.PROVIDER,
				ConfigServiceImpl::class.java,
				"/config/service",
				"config",
				null,
				-1,
				-2147483648
		)
	}
}
