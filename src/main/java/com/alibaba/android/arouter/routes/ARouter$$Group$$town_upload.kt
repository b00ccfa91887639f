package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.lordaren.modular.component.upload.ui.avatar.TownAvatarPictureChooseFragment

/**
 * The "town_upload" group of the upload module: its one @Route class, the avatar chooser fragment
 * TownAvatarPictureChooseFragment (/town_upload/fragment/avatarpicturechoose).
 */
class `ARouter$$Group$$town_upload` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
        atlas?.put("/town_upload/fragment/avatarpicturechoose", RouteMeta.build(RouteType.FRAGMENT, TownAvatarPictureChooseFragment::class.java,
            "/town_upload/fragment/avatarpicturechoose", "town_upload", null, -1, Int.MIN_VALUE))
    }
}
