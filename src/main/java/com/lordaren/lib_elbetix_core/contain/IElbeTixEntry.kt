package com.lordaren.lib_elbetix_core.contain

import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction

/**
 * The engine entry a container drives (built from LibElbeTixEnv's entry class): the container's
 * requests to the page's engine, sent through [IElbeTixAction].
 */
interface IElbeTixEntry {
    fun requestUpdateCookie(cookieDataList: MutableList<WebCookieData>, cmdApi: IElbeTixAction)

    /** The chosen picture's path and type, or nulls when nothing was chosen. */
    fun requestSetPicChoosePath(path: String?, type: String?, cmdApi: IElbeTixAction)

    fun requestSetWebViewBackGround(color: Int, cmdApi: IElbeTixAction)

    /** Goes back in the page or closes it; [uiCallback] runs when the page went back. */
    fun dealOnBackPressedReal(uiCallback: () -> Unit): Boolean

    fun onDestroy()
}
