package com.lordaren.lib_elbetix_core.widget

/**
 * 容器相关静态变量
 */
object WebViewContainerConst {

    //右上角 分享这个东西
    const val RIGHT_ACTION_SHARE = 0x01
}
