package com.lordaren.lib_elbetix_core.ui.bean.media

/** The chosen media: its type and the local file it was saved to. */
class ChooseMediaRsp {
    var type: String? = null
    var tempFile: ChooseMediaInfo? = null
}
