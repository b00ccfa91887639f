/*
 * Carries commands from the main side to the web view side as RequestModel messages of a command
 * name plus a string payload, and decodes them again on the receiving side. The request builders
 * turn each argument into a string: JSON for cookie lists and picture results, plain text for URLs
 * and colours. Each builder sends through IElbeTixAction with no callback. handleMainToWebCmd
 * matches the command name, decodes the payload the same way it was encoded, and calls the
 * matching IMainToWebCmd method.
 */
package com.lordaren.lib_elbetix_webview.engine.webview

import app.common.util.ServiceHolder
import app.common.util.WebLogger
import com.lordaren.karaoke.lib_remoteview.core.data.WebCookieData
import com.lordaren.karaoke.lib_remoteview.model.RequestModel
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_core.engine.action.IElbeTixAction
import com.lordaren.lib_elbetix_core.ui.bean.media.MediaRspInfo
import remoteview.RequestHolder
import com.google.gson.reflect.TypeToken

object WebViewCmdM2TManager {

    const val TAG = "WebViewCmdM2TManager"

    /**
     * These names are the shared contract: each builder below tags its request with one, and
     * handleMainToWebCmd compares against the same constant.
     */
    const val CMD_UPDATE_COOKIE = "update_cookie"
    const val CMD_SET_URL = "set_url"
    const val CMD_SET_BACKGROUND_COLOR = "set_background_color"
    const val CMD_SET_PIC_CHOOSE_PATH = "set_pic_choose_path"
    const val CMD_LOG_WEB_VIEW_CREATE = "log_web_view_create"


    /**
     * main 通过 command 通知 webview更新Cookie
     * @param cookieData
     */
    fun requestUpdateCookie(cookieData: List<WebCookieData>, cmdApi: IElbeTixAction) {
        // The list travels as JSON text and is read back in handleMainToWebCmd with a
        // List<WebCookieData> TypeToken.
        val paramData = ServiceHolder.service.toJson(cookieData)
        val request = RequestModel(CMD_UPDATE_COOKIE, paramData)
        cmdApi.request(RequestHolder(request, null))
    }

    /**
     * main 通过 command 通知 webview重新设置页面路劲
     * @param url
     */
    fun requestReloadPage(url: String, cmdApi: IElbeTixAction) {
        val request = RequestModel(CMD_SET_URL, url)
        cmdApi.request(RequestHolder(request, null))
    }


    /**
     * main 通过 command 通知 webview设置背景色
     * @param color
     */
    fun requestSetWebViewBackGround(color: Int, cmdApi: IElbeTixAction) {
        // The colour goes as a signed decimal string, e.g. opaque black 0xFF000000 is Int
        // -16777216 and is sent as "-16777216", which toInt restores unchanged.
        val request = RequestModel(CMD_SET_BACKGROUND_COLOR, color.toString())
        cmdApi.request(RequestHolder(request, null))
    }

    /**
     * main 通过 command 通知 WebView 照片获取路径
     * @param path
     * @param type
     */
    fun requestSetPicChoosePath(path: String?, type: String?, cmdApi: IElbeTixAction) {
        // Wrapping path and type in one MediaRspInfo lets both nullable values share the single
        // data string.
        val request =
            RequestModel(
                CMD_SET_PIC_CHOOSE_PATH,
                ServiceHolder.service.toJson(MediaRspInfo(path, type))
            )
        cmdApi.request(
            RequestHolder(
                request,
                null
            )
        )
    }


    /**
     * Only the cookie command returns true and answers the callback; the other recognised commands
     * are handled but still fall through to return false.
     */
    fun handleMainToWebCmd(action: RequestHolder, iMainToWebCmd: IMainToWebCmd): Boolean {
        val action1 = action.request.cmd
        if (CMD_UPDATE_COOKIE == action1) {
            // The TypeToken keeps the generic element type, which List<WebCookieData>::class
            // cannot express, so the parser builds WebCookieData items.
            val type = object : TypeToken<List<WebCookieData>>() {}.type
            val data: List<WebCookieData> =
                ServiceHolder.service.fromJson(action.request.data, type)
            iMainToWebCmd.updateCookie(data)
            // Requests built by requestUpdateCookie carry a null callback, so in that case nothing
            // is answered.
            action.callback?.callback(ResponseModel())
            return true
        }
        if (CMD_SET_URL == action1) {
            val path = action.request.data
            WebLogger.error("x", "xx")
            iMainToWebCmd.reloadPage(path)
        } else if (CMD_SET_BACKGROUND_COLOR == action1) {
            // A non-numeric payload makes toInt throw; the exception is logged and the background
            // is left unchanged.
            try {
                val backColorStr = action.request.data
                iMainToWebCmd.setBackGroundColor(backColorStr.toInt())
            } catch (e: Exception) {
                WebLogger.error(TAG, e.toString())
            }
        } else if (CMD_SET_PIC_CHOOSE_PATH == action1) {
            try {
                val data: MediaRspInfo =
                    ServiceHolder.service.fromJson(
                        action.request.data,
                        MediaRspInfo::class.java
                    )
                iMainToWebCmd.setPicChoosePath(data.path, data.type)
            } catch (e: Exception) {
                WebLogger.error(TAG, e.toString())
            }
        }
        // Reached for set_url, background colour, picture path and any unknown command alike.
        return false
    }
}
