/*
 * Declares the contract for a view that shows and hides an input keyboard for a web bridge call,
 * plus the key strings that name the fields of that call's data.
 */
package com.lordaren.lib_elbetix_core.ui.interfaces

import com.lordaren.lib_elbetix_core.ui.bean.keyboard.KeyboardCallData
import app.web2.JsCallback

interface IKeyBoardView {
    fun showKeyBoard(data: KeyboardCallData, iOldWebViewBridgeCallBack: JsCallback);
    fun hideKeyBoard();

    /**
     * These are plain key strings that the interface never reads itself, so callers and
     * implementers must use the same names.
     */
    companion object {
        // key
        const val PARAM_CONTENT = "content"
        const val PARAM_DEFAULT_TEXT = "defaultText"
        const val PARAM_MAX_LENGTH = "maxLength"
        const val PARAM_BTN_TEXT = "btnText"
        const val PARAM_BTN_BGCOLOR = "btnBgColor"
        const val PARAM_BTN_COLOR = "btnColor"
        const val PARAM_HIDE_KEYBOARD = "hideKeyBoard"
        const val PARAM_ACTION_TYPE = "action"
        const val PARAM_TYPE = "type"
        const val PARAM_PLACEHOLDER = "placeholder"
        const val PARAM_SWITCH_DATA = "switch"
    }
}
