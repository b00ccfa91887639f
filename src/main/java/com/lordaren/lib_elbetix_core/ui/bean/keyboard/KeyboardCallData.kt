package com.lordaren.lib_elbetix_core.ui.bean.keyboard

/**
 * A page's showKeyboard call: the callback name the reply goes to, the input's placeholder,
 * default text and content, the button's text and colours, the keyboard type, the enter action,
 * the big-horn switch config (JSON, empty for none) and the length limit.
 */
data class KeyboardCallData(
    val cmd: String,
    val placeHolder: String,
    val defaultText: String,
    val btnText: String,
    val btnColor: String,
    val btnBgColor: String,
    val content: String,
    val inputType: Int,
    val aType: Int,
    val switchDataJson: String,
    val maxLength: Int,
)
