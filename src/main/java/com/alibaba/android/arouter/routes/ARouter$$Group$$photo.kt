package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The "photo" group of the upload module. Its one @Route class, the debug page
 * PhotoUploadDebugActivity (/photo/upload), is not in the build yet, so it lists no route.
 */
class `ARouter$$Group$$photo` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    }
}
