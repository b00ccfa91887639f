package com.lordaren.lib_elbetix_core.ui.bean.media

/**
 * A request to choose media: its type ("image", "video") and where from ("album", "camera", or
 * "mix" for either). By default an image from the album.
 */
class ChooseMediaReq {
    var mediaType: String = "image"
    var sourceType: String = "album"
}
