/*
 * Declares what a web container must provide to the web bridge. The bridge reaches the container's
 * engine and ElbeTixParams through it, sends requests and gets a ResponseModel back, shows the
 * keyboard and the picture chooser, and changes the title, share button and window. The bridge
 * also uses it to close the page or its loading view.
 */
package com.lordaren.lib_elbetix_core.contain

import app.web2.JsCallback
import app.webbridge2.ActivityLifecycleListener
import com.lordaren.karaoke.lib_remoteview.model.ResponseModel
import com.lordaren.lib_elbetix_base.bean.ElbeTixParams
import com.lordaren.lib_elbetix_core.engine.IElbeTix
import com.lordaren.lib_elbetix_core.ui.bean.keyboard.KeyboardCallData
import com.lordaren.lib_elbetix_core.widget.WebCommonTitleBar
import remoteview.RequestHolder

interface IElbeTixBridgeWrapper
{
    fun getReportData(): String

    fun showKeyboard(data: KeyboardCallData, iOldWebViewBridgeCallBack: JsCallback)

    fun getGlobalProxy(): MutableList<ActivityLifecycleListener>?

    fun dealOnBackPressedReal(): Boolean

    // Returns its ResponseModel directly to the caller, not through a callback.
    fun requestWeb(action: RequestHolder): ResponseModel

    fun openPicChooseDialog(
        uploadMsg: Any?,
        uploadMsgAboveLevelL: Any?,
        acceptType: String?
    )

    fun getIElbeTix(): IElbeTix

    fun getElbeTixParams(): ElbeTixParams

    fun setShare(arrawColor: String?)

    fun setShareClickListener(shareClickListener: WebCommonTitleBar.OnRightBtnClickListener)

    fun closeWeb()

    fun setTitle(titleContent: String)

    // The three strings are passed on as given; any parsing belongs to the implementation.
    fun setWindow(width: String?, height: String?, color: String?)

    fun closeLoading()
}
