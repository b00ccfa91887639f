package com.lordaren.karaoke.kmp.lib.design

import com.tencent.kuikly.core.base.ViewContainer

/** Adds the common list (KKRecyclerView). */
fun ViewContainer<*, *>.kkRecycler(init: KKRecyclerView.() -> Unit) {
    addChild(KKRecyclerView(), init)
}
