/*
 * Holds web view startup settings: URL, user agent, cookies and a beginTime that defaults to zero.
 */
package com.lordaren.lib_elbetix_core.engine

import android.content.Context
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData

data class WebInitParams(
    var context: Context?,
    val url: String,
    var userAgent: String,
    var cookieDataList: List<WebCookieData>,
    var beginTime: Long = 0
) {


}
