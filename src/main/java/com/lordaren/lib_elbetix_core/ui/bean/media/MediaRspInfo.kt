package com.lordaren.lib_elbetix_core.ui.bean.media

/** The chosen picture as the page gets it: its local path and source type. */
data class MediaRspInfo(val path: String?, val type: String?)
