package com.lordaren.lib_elbetix_core.ui.bean.media

/** One chosen file: its local path, file type, format (suffix) and source (album or camera). */
class ChooseMediaInfo {
    var tempFilePath: String? = null
    var fileType: String? = null
    var fileFormat: String? = null
    var fromType: String? = null
}
