/*
 * Declares the contract for reaching the shared web bridge, pushing messages to the page and
 * installing a handler.
 */
package com.lordaren.lib_elbetix_core.bridge

import webbridge.WebBridgeController

interface IWebBridgeCenter {

    //获取桥
    fun getLibWebBridge(): WebBridgeController

    fun callbackToWeb(cmd: String?, msg: String?)

    fun setIWebBridgeHandler(bridgeHandler: IWebBridgeHandler)
}
