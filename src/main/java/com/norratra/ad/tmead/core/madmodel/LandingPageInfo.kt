/*
 * Plain holder that Gson fills from JSON to describe an ad's jump target: jump mode, several URLs,
 * app package and name, and WeChat mini-program ids. Every property is a nullable var defaulting
 * to null, so absent keys stay null and an empty instance can be built.
 */
package com.norratra.ad.tmead.core.madmodel

import com.google.gson.annotations.SerializedName

/**
 * Gson matches on the annotation strings, so keys such as "unviersal_link" and "pop_sheel" must
 * stay spelled exactly as the JSON sends them, while the Kotlin property names can change freely.
 */
data class LandingPageInfo(@SerializedName("enum_ad_jump_mode") var enumAdJumpMode: Int?=null, //跳转方式
                           @SerializedName("customized_invoke_url") var customizedInvokeUrl: String?=null,
                           @SerializedName("landing_page") var landingPage: String?=null, @SerializedName("button_url") var buttonUrl: String?=null,
                           @SerializedName("app_download_schema") var appDownloadSchema: String?=null,
                           @SerializedName("unviersal_link") var unviersalLink: String?=null,
                           @SerializedName("pop_sheel") var popSheel: String?=null, //弹窗信息
                           @SerializedName("appid") var appid: String?=null,                    //微信小程序跳转id
                           @SerializedName("wxapp_username") var wxappUsername: String?=null,  //微信小程序原始id
                           @SerializedName("wxapp_path") var wxappPath: String?=null,           //微信小程序path
                           @SerializedName("pkg_name") var pkgName: String?=null,              // app包名
                           @SerializedName("use_custom_web_view") var useCustomWebView: Int? = null, // 是否使用自定义webview打开落地页
                           @SerializedName("app_name") var appName: String? = null             // app名称
)
