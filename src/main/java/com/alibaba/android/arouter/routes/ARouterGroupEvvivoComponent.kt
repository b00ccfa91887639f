package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.tencent.kg.evvivo.loader.ui.EvvivoDebugConfigActivity

open class `ARouter$$Group$$evvivoComponent` : IRouteGroup {

	override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
		// The key keeps "evvivoComponent" while the stored path and group are lower case. Map
		// lookups match the key's exact spelling.
		atlas["/evvivoComponent/debug"] = RouteMeta.build(
				RouteType.ACTIVITY,
				EvvivoDebugConfigActivity::class.java,
				"/hippycomponent/debug",
				"hippycomponent",
				null,
				-1,
				-2147483648
		)
	}
}
