package com.lordaren.lib_jalderel.container

import android.annotation.SuppressLint
import android.widget.FrameLayout
import container.JalderelEventCallback
import container.JalderelLifecycleProxy

/**
 * 作为容器，新建一个View
 */
@SuppressLint("ViewConstructor")
class KaraokeJalderelView(
    val viewInfo: PageInfo.ViewPageInfo,
    var callback: JalderelEventCallback? = null,
    private val proxy: JalderelLifecycleProxy = KaraokeJalderelViewV2(viewInfo, callback)
) : FrameLayout(viewInfo.context), JalderelLifecycleProxy by proxy
