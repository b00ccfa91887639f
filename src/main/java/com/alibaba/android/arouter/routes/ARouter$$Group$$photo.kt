package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.lordaren.modular.component.upload.ui.PhotoUploadDebugActivity

/**
 * The "photo" group of the upload module: its one @Route class, the debug page
 * PhotoUploadDebugActivity (/photo/upload).
 */
class `ARouter$$Group$$photo` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
        atlas?.apply {
            put("/photo/upload", RouteMeta.build(RouteType.ACTIVITY, PhotoUploadDebugActivity::class.java, "/photo/upload", "photo", null, -1, Int.MIN_VALUE))
        }
    }
}
