package com.norratra.ad.base.proxy

import com.norratra.ad.common.proxy.ProxyImpl

/**
 * 构建配置接口，主要用在配置环境的时候。
 * 二次开发可以自行替换或者传统看下面实现方式。
 */
@ProxyImpl(impl = "com.norratra.ad.core.env.TMEApiImpl")
interface ApiProxy : Proxiable {

    /** 构建API **/
    fun buildUrl(path: String): String

    /** 构建STAT API **/
    fun buildStatUrl(path: String): String
}
