/*
 * Fills the group map with seven routes: one provider, two activities and four fragments, each
 * keyed by the same path it is built with and all in group "upload". Each page's path is the group
 * prefix, the kind of page and the class name in lowercase without its type suffix; for example,
 * DynamicPreviewActivity sits at /upload/activity/dynamicpreview. The plain and horizontal
 * previews each come as both an activity and a fragment.
 */
package com.alibaba.android.arouter.routes

import app.upload.UploadServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.lordaren.modular.component.upload.album.dnynamic.DynamicPreviewActivity
import com.lordaren.modular.component.upload.album.dnynamic.DynamicPreviewFragment
import com.lordaren.modular.component.upload.album.dnynamic.DynamicPreviewHorizonActivity
import com.lordaren.modular.component.upload.album.dnynamic.DynamicPreviewHorizonFragment
import com.lordaren.modular.component.upload.imagecropview.CropFragment
import com.lordaren.modular.component.upload.ui.tmeland.TmeLandPictureChooseFragment

/**
 * The "upload" group of the upload module: the @Route classes of the group that are in the build
 * (the chooser, preview and crop fragments join it as they come in).
 */
class `ARouter$$Group$$upload` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String?, RouteMeta?>?) {
        // A null map skips all seven puts.
        atlas?.apply {
            put("/upload/service", RouteMeta.build(RouteType.PROVIDER, UploadServiceImpl::class.java, "/upload/service", "upload", null, -1, Int.MIN_VALUE))
            put("/upload/activity/dynamicpreview", RouteMeta.build(RouteType.ACTIVITY, DynamicPreviewActivity::class.java, "/upload/activity/dynamicpreview", "upload", null, -1, Int.MIN_VALUE))
            put("/upload/activity/dynamicpreviewhorizon", RouteMeta.build(RouteType.ACTIVITY, DynamicPreviewHorizonActivity::class.java, "/upload/activity/dynamicpreviewhorizon", "upload", null, -1, Int.MIN_VALUE))
            // The picture chooser and the crop page, unlike the previews, have a fragment route
            // only.
            put("/upload/fragment/tmelandpicturechoose", RouteMeta.build(RouteType.FRAGMENT, TmeLandPictureChooseFragment::class.java, "/upload/fragment/tmelandpicturechoose", "upload", null, -1, Int.MIN_VALUE))
            put("/upload/fragment/crop", RouteMeta.build(RouteType.FRAGMENT, CropFragment::class.java, "/upload/fragment/crop", "upload", null, -1, Int.MIN_VALUE))
            put("/upload/fragment/dynamicpreview", RouteMeta.build(RouteType.FRAGMENT, DynamicPreviewFragment::class.java, "/upload/fragment/dynamicpreview", "upload", null, -1, Int.MIN_VALUE))
            // The keys are distinct, so no put here overwrites another; a repeated key would keep
            // only the last.
            put("/upload/fragment/dynamicpreviewhorizon", RouteMeta.build(RouteType.FRAGMENT, DynamicPreviewHorizonFragment::class.java, "/upload/fragment/dynamicpreviewhorizon", "upload", null, -1, Int.MIN_VALUE))
        }
    }
}
