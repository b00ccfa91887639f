/*
 * Registers FrameworkService as the framework group's one PROVIDER route. The map parameter is
 * non-null, so the entry is written by index assignment with no null guard first.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import framework.FrameworkService

open class `ARouter$$Group$$framework` : IRouteGroup {

	override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
		atlas["/framework/service"] = RouteMeta.build(
				RouteType.PROVIDER,
				FrameworkService::class.java,
				"/framework/service",
				"framework",
				null,
				-1,
				-2147483648
		)
	}
}
