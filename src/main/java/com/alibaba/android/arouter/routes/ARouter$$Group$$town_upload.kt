package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The "town_upload" group of the upload module. Its one @Route class, the avatar chooser fragment
 * TownAvatarPictureChooseFragment (/town_upload/fragment/avatarpicturechoose), is not in the build
 * yet, so it lists no route.
 */
class `ARouter$$Group$$town_upload` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
    }
}
