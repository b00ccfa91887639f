/*
 * Gives the empty-state image a fixed 120 by 120 size and a fixed remote source, the same on every
 * call because the object keeps no state.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ImageAttr

/**
 * Cover image style lambda
 */
internal object CoverImageStyle : (ImageAttr) -> Unit {
    override fun invoke(attr: ImageAttr) {
        applyCoverImageAttr(attr)
    }
    
    private fun applyCoverImageAttr(attr: ImageAttr) {
        attr.size(120f, 120f)
        attr.src("https://static.example/music/release/upload/t_mm_file_publish/6995063.png")
    }
}
